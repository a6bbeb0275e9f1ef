/*
 * Lets a signed-in user change the password by entering the old and new one and sending both to
 * the server. With no current user, onCreate goes through ActivityLauncher.startActivityOrLogin
 * and finishes; otherwise it binds the views. One shared click listener handles back, the
 * visibility toggle, the forgotten-password link and submission. Submission sends a request tagged
 * 111, and onRequestResult, called back with that code, hides the loading view and reports the
 * result.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.module.user.activity.FindPassActivity;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {

	private EditText newPasswordEdit,oldPasswordEdit;
	private ImageView passwordToggle;
	private TextView forgetPasswordText;
	private LinearLayout backLayout;
	private Button backButton, changeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MyApplication.currentUser==null)
		{
			// Without a user no layout is set, so the activity finishes at once and the views are
			// never bound.
			ActivityLauncher.startActivityOrLogin(getActivity2(), ChangePasswordActivity.class);
			finish();
		}
		else
		{
			setContentView(R.layout.yh_setting_changepassword);
			updateDateState();
		}
	}

	

	/**
	 * Binds the views and attaches the shared listener; it must run only after setContentView,
	 * since every lookup goes through the inflated layout.
	 */
	void updateDateState() {
		backLayout = (LinearLayout) findViewById(R.id.setting_changepassword_back_ly);
		backLayout.setOnClickListener(clickListener);
		
		passwordToggle = (ImageView) findViewById(R.id.change_pass_new_img);
		newPasswordEdit = (EditText) findViewById(R.id.change_pass_new_et);
		oldPasswordEdit = (EditText) findViewById(R.id.change_pass_old_et);
		passwordToggle.setOnClickListener(clickListener);
		
		backButton = (Button) findViewById(R.id.setting_changepassword_back_btn);
		backButton.setOnClickListener(clickListener);
		
		changeButton = (Button) findViewById(R.id.setting_changepassword_change_btn);
		changeButton.setOnClickListener(clickListener);
		
		forgetPasswordText = (TextView) findViewById(R.id.setting_changepassword_forgetpaw_tx);
		forgetPasswordText.setOnClickListener(clickListener);
		
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.change_pass_new_img:
				// The image's tag holds whether the password is currently masked. It starts null,
				// which counts as unmasked, so the first tap applies masking and sets the tag to
				// true, and the next tap clears it.
				Boolean show = (Boolean) passwordToggle.getTag();
				if (show != null && show) {
					passwordToggle.setTag(false);
					// 密码可见
					newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					passwordToggle.setTag(true);
					// 密码不可见
					newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// 密码的光标跳转到最后
				newPasswordEdit.setSelection(newPasswordEdit.getText().length());
				break;
			case R.id.setting_changepassword_back_btn:
				finish();
				break;
				
			case R.id.setting_changepassword_back_ly:
				finish();
				break;
				
			case R.id.setting_changepassword_forgetpaw_tx:
				// Opens the recovery screen and closes this one, so going back from it does not
				// return here.
				openActivityClearTop(FindPassActivity.class);
				finish();
				break;
				
			case R.id.setting_changepassword_change_btn:
				String newPassword = newPasswordEdit.getText().toString().trim();
				String oldPaw = oldPasswordEdit.getText().toString().trim();
				// Checks run in order: old password, then new password, then a CommonUtils check
				// on the new one, each failure showing its own toast. Only when all of them pass
				// is the loading view shown and the request sent.
				if (oldPaw.equals("")) {
					showToast(StringLookup.lookup(""));
				} else {
					if (newPassword.equals("")) {
						showToast(StringLookup.lookup(""));
					} else {
						if(CommonUtils.isPhoneNumber(newPassword))
						{
							showLoadingWithTitle(StringLookup.lookup(""), StringLookup.lookup(""));
							// Re-reads both fields with the same trimming, so the values sent
							// match those just checked.
							String oldP= oldPasswordEdit.getText().toString().trim();
							String newP= newPasswordEdit.getText().toString().trim();
							ServerRequests.buildChangePasswordRequest(oldP, newP).send(getActivity2(), 111, StringLookup.lookup(""));
						}
						else
						{
							showToast(StringLookup.lookup(""));
						}
					}

				}
				break;

			default:
				break;
			}
		}
	};
	@Override
	public void onRequestResult(HttpResponse response, int taskCode) {
		dismissProgress();
		switch (taskCode) {
		case 111:
			JSONObject jsonObject = response.getJson();
			// A code of 0 means success: a toast, and the screen closes. Any other code shows the
			// server's message from the response and keeps the screen open for another try.
			int customCode = jsonObject.optInt(StringLookup.lookup(""));
			switch (customCode) {
			case 0:
				showToast(StringLookup.lookup(""));
				finish();
				break;

			default:
				showToast(jsonObject.optString(StringLookup.lookup("")));
				break;
			}
			break;

		default:
			break;
		}
		
	}
}
