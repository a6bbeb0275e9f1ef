/*
 * Drives a prepaid-offer screen that shows the user's current state, a scrolling list of entries,
 * and a form for submitting a number typed into phoneEdit. onCreate binds the views and sends
 * request 123 for the list, every onResume sends request 111 for the state, and confirming the
 * dialog sends request 222 with the number. All three replies land in onRequestResult, keyed by
 * request code, after a shared check that a status field is zero. Reply 111 picks a layout by a
 * state code from 1 to 5. Reply 123 fills the ListView and starts a Timer that scrolls it every
 * two seconds. Reply 222 stores the number per user and closes the screen.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.module.date.view.ActionDialog;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.PhoneBillAdapter;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;
import frame.log.PrefUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PrepaidActivity extends BaseActivity {

	private PhoneBillAdapter listAdapter;
	private Vip vipInfo;
	private ListView vipPhoneList;

	private Button billButton;
	private Button vipButton;

	private EditText phoneEdit;

	private TextView statusText;

	private LinearLayout noReceiveLayout;
	private LinearLayout aboveLayout;
	private LinearLayout belowLayout;
	private LinearLayout returnLayout;

	private ImageView proportionImage;

	private RelativeLayout proportionLayout;

	private TextView priceText;
	private TextView timeText;
	private TextView proportionText;

	private TextView detailsText;
	private TextView repeatText;
	private ActionDialog confirmDialog;
	private String phoneNumber;
	ClipDrawable progressDrawable;
	Timer carouselTimer;
	/**
	 * Row the carousel last scrolled to. Starting at 4 makes the first tick scroll to row 5, or to
	 * row 0 when the list has five rows or fewer.
	 */
	int carouselIndex = 4;

	/**
	 * Handed to PhoneBillAdapter; its handleMessage ignores every message.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prepaid_main);
		updateDateState();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Request 111 is sent on every resume, not only on create, so the state layout is rebuilt
		// each time the screen comes back.
		showLoadingDialog("");
		ServerRequests.buildNoArgRequestN().execute(getActivity2(), 111);
		// A confirm dialog that was still open when the screen was left is closed on return.
		if (confirmDialog != null && confirmDialog.isShowing())
			confirmDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		// 离开界面时停止轮播
		if (carouselTimer != null) {
			// Stops the carousel so its task no longer posts scroll calls to this activity's list
			// after it is destroyed.
			carouselTimer.cancel();
		}
		super.onDestroy();
	}

	private void updateDateState() {
		showLoadingDialog("");
		ServerRequests.buildIntRequestC(1).execute(getActivity2(), 123);

		returnLayout = (LinearLayout) findViewById(R.id.prepaid_return_ll);
		returnLayout.setOnClickListener(clickListener);

		aboveLayout = (LinearLayout) findViewById(R.id.prepaid_above_ll);
		belowLayout = (LinearLayout) findViewById(R.id.prepaid_below_ll);
		belowLayout.setOnClickListener(clickListener);
		noReceiveLayout = (LinearLayout) findViewById(R.id.prepaid_noreceive_ll);
		repeatText = (TextView) findViewById(R.id.prepaid_repeat_tx);
		phoneEdit = (EditText) findViewById(R.id.prepaid_phone_et);
		billButton = (Button) findViewById(R.id.prepaid_bill_btn);
		billButton.setOnClickListener(clickListener);

		vipButton = (Button) findViewById(R.id.prepaid_vip_btn);
		vipButton.setOnClickListener(clickListener);

		proportionImage = (ImageView) findViewById(R.id.prepaid_proportion_img);

		statusText = (TextView) findViewById(R.id.prepaid_status_tx);
		priceText = (TextView) findViewById(R.id.prepaid_price_tx);
		timeText = (TextView) findViewById(R.id.prepaid_time_tx);
		proportionLayout = (RelativeLayout) findViewById(R.id.prepaid_proportion_rl);
		proportionText = (TextView) findViewById(R.id.prepaid_proportion_tx);
		detailsText = (TextView) findViewById(R.id.prepaid_details_tx);
		detailsText.setOnClickListener(clickListener);
		// The image's drawable must be a ClipDrawable or this cast throws; state 3 later sets its
		// level to show progress.
		progressDrawable = (ClipDrawable) proportionImage.getDrawable();
		vipPhoneList = (ListView) findViewById(R.id.vip_phone_lv);

	}

	@Override
	public void onRequestResult(HttpResponse result, int requestCode) {
		super.onRequestResult(result, requestCode);
		JSONObject serverData = result.getJson();
		// The loading dialog is closed before any branch, so it goes away on success and on
		// failure alike.
		dismissProgress();
		// A non-zero status shows the server's message and skips the request-code switch entirely.
		if (serverData.optInt(StringLookup.get("")) != 0)
			showToast(serverData.optString(StringLookup.get("")));
		else {
			switch (requestCode) {
			case 111:
				// States 1 to 3 show the upper panel and fill phoneEdit. States 2 and 3 also grey
				// out and disable the bill button, and states 4 and 5 show the not-received layout
				// and the VIP button instead. Any other state changes nothing.
				if (serverData.optInt(StringLookup.get("")) == 1) {
					aboveLayout.setVisibility(View.VISIBLE);
					belowLayout.setVisibility(View.VISIBLE);
					proportionLayout.setVisibility(View.GONE);
					statusText.setText(StringLookup.get(""));
					priceText.setText(StringLookup.get(""));
					timeText.setText(StringLookup.get("")
							+ serverData.optString(StringLookup.get(""))
							+ StringLookup.get("")
							+ serverData.optString(StringLookup.get("")));
					String phone = serverData.optString(StringLookup.get(""));
					// When the returned number equals a looked-up string the field is left empty;
					// otherwise a server field is put into it.
					if (phone.equals(StringLookup.get(""))) {
						phoneEdit.setText("");
					} else {
						phoneEdit.setText(serverData
								.optString(StringLookup.get("")));
					}
					detailsText.setVisibility(View.VISIBLE);
				} else if (serverData.optInt(StringLookup.get("")) == 2) {
					aboveLayout.setVisibility(View.VISIBLE);
					statusText.setText(StringLookup.get(""));
					priceText.setVisibility(View.GONE);
					timeText.setText(StringLookup.get("")
							+ serverData.optString(StringLookup.get(""))
							+ StringLookup.get("")
							+ serverData.optString(StringLookup.get("")));
					billButton.setBackgroundResource(R.drawable.btn_withdrawal_grey);
					billButton.setEnabled(false);
					String phone = serverData.optString(StringLookup.get(""));
					if (phone.equals(StringLookup.get(""))) {
						phoneEdit.setText("");
					} else {
						phoneEdit.setText(serverData
								.optString(StringLookup.get("")));
					}

					detailsText.setVisibility(View.VISIBLE);
				} else if (serverData.optInt(StringLookup.get("")) == 3) {
					aboveLayout.setVisibility(View.VISIBLE);
					belowLayout.setVisibility(View.VISIBLE);
					statusText.setText(StringLookup.get(""));
					priceText.setText(StringLookup.get(""));
					proportionText.setText(serverData
							.optInt(StringLookup.get(""))
							+ StringLookup.get("")
							+ serverData.optInt(StringLookup.get("")));
					timeText.setText(StringLookup.get("")
							+ serverData.optString(StringLookup.get(""))
							+ StringLookup.get("")
							+ serverData.optString(StringLookup.get("")));
					// ClipDrawable levels run from 0 to 10000, so the part over the whole is
					// scaled to that range: 3 of 10 gives 3 * 10000 / 10 = 3000, a 30% fill.
					// Multiplying before dividing keeps integer division from truncating the
					// fraction to 0.
					progressDrawable.setLevel(serverData
							.optInt(StringLookup.get(""))
							* 10000
							/ serverData.optInt(StringLookup.get("")));
					billButton.setBackgroundResource(R.drawable.btn_withdrawal_grey);
					billButton.setEnabled(false);
					String phone = serverData.optString(StringLookup.get(""))
							.toString();
					if (phone.equals(StringLookup.get(""))) {
						phoneEdit.setText("");
					} else {
						phoneEdit.setText(serverData
								.optString(StringLookup.get("")));
					}
					detailsText.setVisibility(View.VISIBLE);
				} else if (serverData.optInt(StringLookup.get("")) == 4) {
					noReceiveLayout.setVisibility(View.VISIBLE);
					vipButton.setVisibility(View.VISIBLE);
					detailsText.setVisibility(View.GONE);
				} else if (serverData.optInt(StringLookup.get("")) == 5) {
					noReceiveLayout.setVisibility(View.VISIBLE);
					vipButton.setVisibility(View.VISIBLE);
					detailsText.setVisibility(View.GONE);
				}
				break;
			case 123:
				if (serverData.optInt(StringLookup.get("")) == 0) {
					vipInfo = BeanParser.parseVip(serverData);
					// The adapter and the carousel timer are set up only when the parsed list has
					// at least one entry.
					if (vipInfo.getList() != null
							&& vipInfo.getList().size() > 0) {
						listAdapter = new PhoneBillAdapter(getActivity2(),
								vipInfo.getList(), handler);
						vipPhoneList.setAdapter(listAdapter);
						// Timer runs its task on a background thread, so each tick posts the
						// scroll to the UI thread with runOnUiThread. The first tick runs at once,
						// and the rest run every 2000 ms.
						carouselTimer = new Timer();
						carouselTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() { // UI thread
									@Override
									public void run() {
										carouselIndex++;
										// The index wraps to row 0 once it reaches the row count,
										// so the scroll keeps looping through the list.
										if (carouselIndex >= vipPhoneList
												.getCount()) {
											carouselIndex = 0;
										}
										vipPhoneList
												.smoothScrollToPosition(carouselIndex);
									}
								});
							}
						}, 0, 2000);
					}
				} else
					showToast(result.getString(StringLookup.get("")));
				break;
			case 222:
				showToast(serverData.optString(StringLookup.get("")));
				// The number is saved under a key suffixed with the current user's id, so each
				// user keeps a separate value.
				PrefUtils.saveString(StringLookup.get("") + MyApplication.currentUser.getUserId(),
						phoneNumber);
				finish();
				break;
			default:
				break;
			}
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.prepaid_return_ll:

				finish();
				break;
			case R.id.prepaid_bill_btn:
				// Kept in a field because the dialog's confirm action and the 222 reply both read
				// it later.
				phoneNumber = getTrimmedText(phoneEdit);
				// An empty value or one that fails CommonUtils.isIdNumber only shows a toast; no
				// dialog opens.
				if (TextUtils.isEmpty(phoneNumber))
					showToast(StringLookup.get(""));
				else if (!CommonUtils.isIdNumber(phoneNumber))
					showToast(StringLookup.get(""));
				else {
					// The dialog and its cancel handler are built once and reused, while the
					// message and confirm action are set again on each tap.
					if (confirmDialog == null) {
						confirmDialog = new ActionDialog(PrepaidActivity.this,
								R.style.Dialog);
						confirmDialog.cancelButton.setText(StringLookup.get(""));
						confirmDialog.confirmButton.setText(StringLookup.get(""));
						confirmDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								confirmDialog.dismiss();
								
							}
						});
					}
					confirmDialog.setMessage(phoneNumber
							+ StringLookup.get(""));
					confirmDialog
							.setOnActionListener(new ActionDialog.OnActionListener() {

								@Override
								public void onAction() {
									// 绑定手机号提交
									showLoadingDialog("");
									// Sends the number under code 222; the reply is handled in
									// onRequestResult, which saves it and finishes.
									ServerRequests.buildSubmitPrepaidPhoneRequest(phoneNumber)
											.execute(getActivity2(), 222);
								
								
								}
							});
					confirmDialog.show();
				}
				break;
			case R.id.prepaid_below_ll:
				 openActivity(GainFcionActivity.class);
				break;
			case R.id.prepaid_vip_btn:
				// 开通VIP
				if (MyApplication.isMemberActive())
					openActivity(VipRenewActivity.class);
				else
					openActivityWithExtras(VipActivity.class,StringLookup.get(""), StringLookup.get(""),StringLookup.get(""), PrepaidActivity.class);
				finish();
				break;
			case R.id.prepaid_details_tx:
				openActivity(EventDetailsActivity.class);
				break;
			default:
				break;
			}
		}
	};

}
