/*
 * Shows the user's sign-in log as a grid and lets them sign in by tapping an entry, with server
 * replies routed through onRequestResult by request code. onCreate fills the header from
 * MyApplication.currentUser and sends the log request with code 77. That reply is appended to
 * signLogs, a list the SignAdapter shares. A tap comes back from the adapter as message 442, which
 * opens a SignDialog and sends the sign-in request with code 88. That reply fills the dialog
 * through showSign, marks the tapped entry signed and stores a date string in preferences, and
 * every successful reply recomputes the streak and total counters.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.module.find.adapter.SignAdapter;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MyGridView;

import com.facebook.drawee.view.SimpleDraweeView;

import cn.pelderix.meetoftuhao.module.dynamic.publish.ImageLoader;
import frame.log.PrefUtils;
import frame.d.multipart.HttpResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 签到
 */
public class SignActivity extends BaseActivity {

	private ImageView backImg;
	/**
	 * Set from msg.arg2 of each 442 message; stays -1 until the first tap.
	 */
	private int selectedPosition = -1;
	private MyGridView gridView;
	private SignAdapter adapter;
	/**
	 * The same Vector instance is handed to the adapter, so entries added here appear in the grid
	 * after the adapter is notified.
	 */
	private Vector<SignLog> signLogs = new Vector<SignLog>();
	/**
	 * The entry whose tap started the current sign-in; the code-88 reply sets its state to 1.
	 */
	private SignLog signLog;
	private Sign sign;
	private TextView numDayText;
	private SignDialog signDialog;
	public PersonalHome personalHome = new PersonalHome();
	private SimpleDraweeView avatarView;
	private TextView nameText;
	private TextView moneyText;
	private TextView dayNumTensText;
	private TextView dayNumOnesText;
	/**
	 * Passed to SignAdapter, which posts message 442 with the tapped SignLog in obj and its
	 * position in arg2.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 442:
				signLog = (SignLog) msg.obj;
				selectedPosition = msg.arg2;
				// Each tap builds a new dialog, so showSign later writes into the dialog shown
				// here.
				signDialog = new SignDialog(R.style.Dialog, SignActivity.this);
				if (!signDialog.isShowing()) {
					signDialog.show();
					// Code 88 makes onRequestResult take the sign-in branches for this reply.
					ServerRequests.buildSignInRequest().send(getActivity2(), 88);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle saved) {
		super.onCreate(saved);
		setContentView(R.layout.yh_find_sign_main);
		signDialog = new SignDialog(R.style.Dialog, this);
		gridView = (MyGridView) findViewById(R.id.find_sign_gridview);
		// A transparent selector (ColorDrawable(0)) hides the grid's press highlight.
		gridView.setSelector(new ColorDrawable(0));
		adapter = new SignAdapter(getActivity2(), handler, signLogs);
		gridView.setAdapter(adapter);
		gridView.setFocusable(false);
		// Closed by dismissProgress at the start of onRequestResult, whether the reply succeeds or
		// fails.
		showLoadingDialog(StringLookup.lookup(""));
		ServerRequests.buildSignLogRequest().send(getActivity2(), 77);
		backImg = (ImageView) findViewById(R.id.find_sign_back_img);
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The header fields below read the user through this wrapper.
		personalHome.setUser(MyApplication.currentUser);
		avatarView = (SimpleDraweeView) findViewById(R.id.yh_find_sign_main_dv);
		nameText = (TextView) findViewById(R.id.yh_find_sign_main_tv_name);
		moneyText = (TextView) findViewById(R.id.yh_find_sign_main_tv_money);
		dayNumTensText = (TextView) findViewById(R.id.yh_find_sign_main_tv_daynum1);
		dayNumOnesText = (TextView) findViewById(R.id.yh_find_sign_main_tv_daynum2);
		numDayText = (TextView) findViewById(R.id.yh_find_sign_main_numday);
		if (personalHome != null) {
			// ensureScheme is applied to the avatar URL before it is parsed.
			avatarView.setImageURI(Uri.parse(CommonUtils
					.ensureScheme(personalHome.getUser().getAvatarUrl())));
			nameText.setText(personalHome.getUser().getName());
			moneyText.setText(StringLookup.lookup("") + personalHome.getUser().getMoney()
					+ "");
		}
	}

	/**
	 * Type -1 shows the amount field and the reply text and hides the image. Type 0 hides the
	 * amount field and puts the amount, cut to an int, into the message text. Any other type hides
	 * the default view and loads the image URL into the dialog's image view.
	 */
	protected void showSign(Sign dates) {
		if (dates.getType() == -1) {

			signDialog.amountText.setVisibility(View.VISIBLE);
			signDialog.amountText.setText((int) dates.getAmount() + StringLookup.lookup(""));
			signDialog.messageText.setText(dates.getText() + "");

			signDialog.imageView.setVisibility(View.GONE);
		} else if (dates.getType() == 0) {

			signDialog.amountText.setVisibility(View.GONE);
			signDialog.messageText.setText(StringLookup.lookup("") + (int) dates.getAmount()
					+ StringLookup.lookup(""));
			signDialog.imageView.setVisibility(View.GONE);
		} else {
			signDialog.defaultView.setVisibility(View.GONE);
			signDialog.imageView.setVisibility(View.VISIBLE);
			new ImageLoader(dates.getImageUrl(), null).display(signDialog.imageView, 300);
			signDialog.amountText.setVisibility(View.GONE);
			signDialog.messageText.setText(dates.getText() + "");
		}

	}

	@Override
	public void onRequestResult(HttpResponse ret, int method) {
		// Runs before the error check, so the loading dialog also closes on failure.
		dismissProgress();
		JSONObject json = ret.getJson();
		int errCode = json.optInt(StringLookup.lookup(""));
		// A non-zero code shows the server message and returns early, so the counters at the end
		// are not recomputed.
		if (errCode != 0) {
			String msg = json.optString(StringLookup.lookup(""));
			showToast("" + msg);
			return;
		}
		if (method == 77 && errCode == 0) {
			Vector<SignLog> result = BeanParser.parseSignLogs(json);
			// Appends to the shared list rather than replacing it, then hands the list to the
			// adapter again.
			signLogs.addAll(result);
			adapter.setSignLogs(signLogs);
		}
		if (method == 88 && errCode == 0) {
			sign = BeanParser.parseSign(json);
			showSign(sign);
			// Marks the tapped entry signed so the notified grid redraws it in that state.
			signLog.setState(1);
			adapter.notifyDataSetChanged();
			showToast(StringLookup.lookup(""));
		}
		if (method == 88) {
			if (ret.getJson().optInt(StringLookup.lookup("")) == 0) {
				sign = BeanParser.parseSign(ret.getJson());
				showSign(sign);
				signDialog.show();
				// Sets the global sign-done flag only when it is not already set.
				if (!MyApplication.settings.isSignDone()) {
					MyApplication.settings.setSignDone(true);
				}
				// 记录当前时间
				SimpleDateFormat formatter = new SimpleDateFormat(
						StringLookup.lookup(""));
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String mydate = formatter.format(curDate);
				// The stored value is the formatted date followed directly by the user id, e.g.
				// date text D and id 12 give "D12".
				PrefUtils.saveString(StringLookup.lookup(""),
						mydate
								+ MyApplication.currentUser.getUserId());
			} else if (ret.getJson().optInt(StringLookup.lookup("")) == 2) {
				SimpleDateFormat formatter = new SimpleDateFormat(
						StringLookup.lookup(""));
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String mydate = formatter.format(curDate);
				PrefUtils.saveString(StringLookup.lookup(""),
						mydate
								+ MyApplication.currentUser.getUserId());
			} else {
				showToast(ret.getJson().optString(StringLookup.lookup("")));
			}
		}
		// Index of the last entry with isCurrent() true; stays 0 if none is current.
		int lastSignIndex = 0;
		for (int i = 0; i < signLogs.size(); i++) {
			if (signLogs.get(i).isCurrent()) {
				lastSignIndex = i;
			}
		}
		// x counts the consecutive signed entries ending at lastSignIndex and is reset by any
		// unsigned one; signDay counts every signed entry up to that index. With states 1,0,1,1
		// and the current entry at 3, x is 2 and signDay is 3.
		int x = 0;
		int signDay = 0;
		for (int i = 0; i < lastSignIndex + 1 && i < signLogs.size(); i++) {
			if (signLogs.get(i).getState() == 1) {
				x++;
				signDay++;
			} else {
				x = 0;
			}
		}
		// The streak is split across two text views. A one-digit value puts a lookup string in the
		// tens view and the digit in the ones view. 12 gives "1" and "2", and a three-digit value
		// shows only its first two digits.
		String n = x + "";
		if (n.length() == 1) {
			dayNumTensText.setText(StringLookup.lookup(""));
			dayNumOnesText.setText(x + "");
		} else {
			dayNumTensText.setText(n.substring(0, 1));
			dayNumOnesText.setText(n.substring(1, 2));
		}
		numDayText.setText(signDay + "");

	}
}
