/*
 * Runs the first step of password recovery: the user asks for a verification code for a phone
 * number, then submits the number and code to be checked. Asking for a code starts a one-second
 * Timer countdown whose ticks reach the main thread through a Handler, and the send button stays
 * disabled until the count ends or the send fails. A successful check under request 101 saves the
 * number and code through PrefUtils and opens ResetPassActivity. Request 100 is undone both in
 * onRequestResult on a nonzero status and in onRequestFailed.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;

import frame.d.multipart.HttpResponse;
import frame.log.PrefUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 找回密码
 */
public class FindPassActivity extends BaseActivity {

	private EditText phoneEditText;// 手机号编辑框
	private EditText codeEditText;// 验证码编辑框
	private Button sendCodeButton, nextButton;// 获取验证码、下一步按钮
	private LinearLayout timeLayout;
	private TextView timeTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yh_user_findpass);
		phoneEditText = (EditText) findViewById(R.id.findpass_loginname_et);
		codeEditText = (EditText) findViewById(R.id.findpass_code_et);
		sendCodeButton = (Button) findViewById(R.id.findpass_yzm_btn);
		nextButton = (Button) findViewById(R.id.findpass_next_btn);
		timeLayout = (LinearLayout) findViewById(R.id.findpass_time_ly);
		timeTextView = (TextView) findViewById(R.id.findpass_time_tx);

		TopBarView topbar = new TopBarView(getActivity2(), findViewById(R.id.yh_top));// 顶部导航栏初始化
		topbar.setLeftImageAndTitle(R.drawable.x_yh_top_back, StringLookup.lookup(""));
		topbar.backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are trimmed, so whitespace-only input counts as empty and is stopped
				// with a toast.
				String loginName = getTrimmedText(phoneEditText);
				if (loginName.length() == 0) {
					showToast(StringLookup.lookup(""));
				} else {
					String code = getTrimmedText(codeEditText);
					if (code.length() == 0) {
						showToast(StringLookup.lookup(""));
					} else {
						showLoadingDialog(StringLookup.lookup(""));
						ServerRequests.checkFindPassCode(loginName, code).execute(getActivity2(), 101, StringLookup.lookup(""));
					}
				}
			}

		});

		sendCodeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String loginName = getTrimmedText(phoneEditText);
				if (loginName.length() == 0) {
					showToast(StringLookup.lookup(""));
				} else {
					// The countdown starts as soon as the request is issued, without waiting for a
					// reply; the request-100 handlers undo it if the send fails.
					ServerRequests.sendFindPassCode(loginName).execute(getActivity2(), 100, StringLookup.lookup(""));

					timeLayout.setVisibility(View.VISIBLE);
					// Set to 61 because the first tick runs at once and decrements before anything
					// is shown, so the user sees 60 first.
					countdown = 61;
					sendCodeButton.setEnabled(false);
					updateDateState();
				}
			}
		});
	}

	@Override
	public void onRequestFailed(int requestCode) {
		super.onRequestFailed(requestCode);

		switch (requestCode) {
		case 100:
			// Cancels any running countdown, re-enables sending and hides the timer row, the same
			// undo as the nonzero branch in onRequestResult.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			sendCodeButton.setEnabled(true);
			timeLayout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onRequestResult(HttpResponse hr, int requestCode) {

		JSONObject result = hr.getJson();
		switch (requestCode) {
		case 100: // 获取验证码
			// Only a nonzero status acts here; on success the countdown keeps running.
			if (result.optInt(StringLookup.lookup("")) != 0) {
				showToast(hr.getString(StringLookup.lookup("")));
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				sendCodeButton.setEnabled(true);
				timeLayout.setVisibility(View.GONE);
			}
			break;
		case 101:
			dismissProgress();
			// On zero the phone number and code are re-read and trimmed from the fields, not taken
			// from the request, before being saved and the next screen opened.
			if (result.optInt(StringLookup.lookup("")) == 0) {
// 记录用户名
				PrefUtils.saveString(StringLookup.lookup(""), getTrimmedText(phoneEditText));
// 记录验证码
				PrefUtils.saveString(StringLookup.lookup(""), getTrimmedText(codeEditText));

// 打开下一步设置密码
				openActivity(ResetPassActivity.class);

			} else {
				showToast(hr.getString(StringLookup.lookup("")));
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		finish();
		return true;
	}

	/**
	 * ☆【倒计时】☆
	 */

	public int countdown;
	/**
	 * The Timer thread decrements countdown while the main thread sets and reads it and replaces
	 * timer.
	 */
	public Timer timer = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * ☆开始倒计时☆
	 */
	public void updateDateState() {
		// An earlier timer is cancelled first so repeated sends never leave two timers
		// decrementing the same counter.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		timer = new Timer();
		// Runs at delay 0 and then every 1000 ms on the Timer's own thread, so view changes go
		// through the handler. Trace from 61: ticks show 60 down to 0, the next tick makes it -1,
		// cancels the timer and posts 145, about 61 seconds after sending.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				countdown--;
				if (countdown < 0) {
					timer.cancel();
					handler.sendEmptyMessage(145);
				} else {
					handler.sendEmptyMessage(144);
				}
			}
		}, 0, 1000);
	}

	/**
	 * handle接受信息
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 144:// 倒计时
					// The negative branch covers a tick message read after the counter has already
					// dropped below zero.
					if (countdown >= 0) {
						timeTextView.setText(countdown + "");
					} else {
						timeLayout.setVisibility(View.GONE);
					}
					break;
				case 145:// 倒计时结束
					// End of the count: sending is enabled again and the timer row is hidden.
					sendCodeButton.setEnabled(true);
					timeLayout.setVisibility(View.GONE);
					break;
			}
		};
	};

}
