/*
 * Shows a coupon popup whose JSON is kept in preferences, and lets the user claim it on the server
 * or dismiss it. Other code stages the coupon with the static saveCoupon and can check for it with
 * hasSavedCoupon. onCreate then binds the views, offsets the window, wires the clicks and reads
 * the stored JSON to fill the amount and message. Claiming sends the coupon id under flag
 * GAIN_COUPON, and the reply arrives in onJsonResult. On success that reply clears the stored
 * coupon and opens VipActivity. Closing or pressing back also clears it, while a failed claim
 * leaves it stored.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.listener.ClickDelayListener;
import frame.log.Logger;
import frame.log.PrefUtils;

import org.json.JSONObject;

public class GainCouponActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = GainCouponActivity.class.getSimpleName();

	private JSONObject couponData;
	private TextView moneyText;
	private View gainView;
	private ImageView closeButton;
	private TextView messageText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_pay_coupon_gain);

		initViews();
		initListeners();
		updateDateState();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch event that reaches the activity itself instead of
		// passing it on.
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back drops the stored coupon just as the close button does.
		clearSavedCoupon();
	}

	void updateDateState() {
		String coupon = readSavedCoupon();

		// A parse failure is only logged; couponData then stays null and the check below finishes
		// the activity without filling any text.
		try {
			couponData = new JSONObject(coupon);
		} catch (Exception e) {
			Logger.log(TAG, e.toString());
		}

		if (couponData == null)
			finish();
		else {

			moneyText.setText(couponData.optString(StringLookup.get("")));
			messageText.setText(couponData.optString(StringLookup.get("")));

		}
	}

	void initViews() {
		moneyText = (TextView) findViewById(R.id.yh_pay_coupon_money);
		gainView = findViewById(R.id.yh_pay_coupon_gain);
		messageText = (TextView) findViewById(R.id.yh_pay_coupon_message);
		closeButton = (ImageView) findViewById(R.id.yh_pay_coupon_close);

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The window is moved 5 dp along x and 19 dp the other way along y, since lp.y takes the
		// negated value.
		int fromRightSide = CommonUtils.dpToPx(this, 5.0F);
		int fromBottom = CommonUtils.dpToPx(this, 19.0F);
		lp.x = fromRightSide;
		lp.y = -fromBottom;
		window.setAttributes(lp);
	}

	void initListeners() {
		// The gain view goes through a ClickDelayListener that wraps this same onClick, while the
		// close button calls onClick directly.
		gainView.setOnClickListener(new ClickDelayListener(this));
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_pay_coupon_close:
			clearSavedCoupon();
			finish();
			break;
		case R.id.yh_pay_coupon_gain:
			showLoadingDialog(null);
			// optInt yields 0 when the key is absent or not numeric, and that 0 is sent as the id.
			int couponId = couponData.optInt(StringLookup.get(""));
			// The reply comes back through onJsonResult tagged with GAIN_COUPON.
			ServerRequests.buildIntPairRequestB(couponId, 1).execute(this,
					GAIN_COUPON, StringLookup.get(""));
			break;

		default:
			break;
		}
	}

	/**
	 * Request flag passed to execute and matched again in onJsonResult to route the reply.
	 */
	private static final int GAIN_COUPON = 100;

	@Override
	public void onJsonResult(JSONObject serverData, int errorCode, int flag) {

		switch (flag) {
		case GAIN_COUPON:
			dismissProgress();
			// A zero error code means success; any other code only shows the server's message, so
			// the stored coupon stays and the user can tap again.
			if (errorCode == 0) {
				showToast(StringLookup.get(""));
				clearSavedCoupon();
				// 开通VIP
				if (StringLookup.get("").equals(StringLookup.get("")))
					openActivityWithExtras(VipActivity.class, StringLookup.get("")
							, MineActivity.class, StringLookup.get(""), StringLookup.get(""));
				else {
					MyApplication.mainClass = null;
					openActivityWithExtra(VipActivity.class, StringLookup.get(""),
							StringLookup.get(""));

				}
				finish();
			} else
				showToast(serverData.optString(StringLookup.get("")));
			break;

		default:
			break;
		}
	}

	private String readSavedCoupon() {
		return PrefUtils.loadString(StringLookup.get(""));
	}

	public static void saveCoupon(String jsonString) {
		PrefUtils.saveString(StringLookup.get(""), jsonString);
	}

	public static boolean hasSavedCoupon() {
		return PrefUtils.contains2(StringLookup.get(""));
	}

	public static void clearSavedCoupon() {
		PrefUtils.remove2(StringLookup.get(""));
	}

	@Override
	public void onStatusChanged(int networkStatus) {
		super.onStatusChanged(networkStatus);
	}
}
