/*
 * Lets the user set a new password for an account whose name and token were saved earlier in
 * preferences. The submit button checks the two trimmed inputs in a fixed order and shows one
 * toast for the first check that fails. Only when every check passes does it show a loading dialog
 * and send the reset request under request code 200. The reply arrives in onRequestResult, which
 * closes the dialog and, when the status field is zero, opens login as a new task.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import frame.d.multipart.HttpResponse;
import frame.log.PrefUtils;

/**
 * 重置新密码界面
 * 
 * 
 */
public class ResetPassActivity extends BaseActivity {

	private EditText newPwdInput;
	private EditText confirmPwdInput;

	private Button submitButton;

	/**
	 * Both values are read once in initViews from PrefUtils and sent unchanged with the reset
	 * request.
	 */
	private String account;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_resetpass);
		initViews();
	}

	private void initViews() {
		newPwdInput = (EditText) findViewById(R.id.find_new_pwd);
		confirmPwdInput = (EditText) findViewById(R.id.find_confirm_new_pwd);
		submitButton = (Button) findViewById(R.id.resetpass_submit_btn);

		account = PrefUtils.loadString(StringLookup.lookup(""));
		token = PrefUtils.loadString(StringLookup.lookup(""));

		TopBarView topBar = new TopBarView(this.getActivity2(),findViewById(R.id.yh_top));
		topBar.setLeftImageAndTitle(R.drawable.x_yh_top_back, StringLookup.lookup(""));
		topBar.leftView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in this order: new password empty, confirmation empty, the
				// CommonUtils check, then whether the two entries match; the first failure shows
				// its toast and nothing is sent.
				String newPwd = getTrimmedText(newPwdInput);// 新密码
				if (newPwd.length() == 0) {
					showToast(StringLookup.lookup(""));
				} else {
					String confirmPwd = getTrimmedText(confirmPwdInput);// 确认密码
					if (confirmPwd.length() == 0) {
						showToast(StringLookup.lookup(""));
					} else if (!CommonUtils.isPhoneNumber(newPwd)) {
						showToast(StringLookup.lookup(""));
					} else if (!newPwd.equals(confirmPwd)) {
						showToast(StringLookup.lookup(""));
					} else {
						showLoadingDialog(StringLookup.lookup(""));
						// onRequestResult matches this code 200 to recognise the reply.
						ServerRequests.buildResetPasswordRequest(account, token, newPwd).send(getActivity2(), 200, StringLookup.lookup(""));
					}
				}
			}
		});
		
	}

	@Override
	public void onRequestResult(HttpResponse response, int requestCode) {
		// The dialog is dismissed before the code is checked, so a reply for any request code
		// closes it.
		dismissProgress();
		if (requestCode == 200) {
			JSONObject jo = response.getJsonObject();
			// optInt yields 0 when the field is missing, so a reply without it takes the success
			// branch.
			if (jo.optInt(StringLookup.lookup("")) == 0) {// 重置密码成功
				showToast(StringLookup.lookup(""));
				ActivityLauncher.startLoginNewTask(getActivity2(), HomeActivity.class);
			} else {
				showToast(response.getString(StringLookup.lookup("")));
			}
		}
	}

}
