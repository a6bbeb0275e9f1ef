/*
 * Lets the user type an exchange code and redeem it on the server under request code 110. On a
 * zero result it copies values from the response into the stored location and the current user's
 * height and job, saves the user, shows the server's message or a default one, and finishes. Any
 * other result shows the server's message and keeps the screen open.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;

import org.json.JSONObject;

/**
 * 兑换码
 */
public class ExchangeCodeActivity extends BaseActivity implements OnClickListener {

	private LinearLayout backLayout;
	private EditText codeEditText;
	private Button submitButton;

	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yh_user_exchange_code);
		updateDateState();
	}

	/**
	 * ☆初始化控件☆
	 */
	private void updateDateState() {
		backLayout = (LinearLayout) findViewById(R.id.yh_user_exchange_code_back);// 返回
		codeEditText = (EditText) findViewById(R.id.yh_user_exchange_code_et);// 兑换码
		submitButton = (Button) findViewById(R.id.yh_user_exchange_code_btn);// 确认提交

		backLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.yh_user_exchange_code_back:// 返回
				finish();
				break;
			case R.id.yh_user_exchange_code_btn:// 确认提交
				code = codeEditText.getText().toString();
				// Only a zero-length entry is rejected here, with a toast and no request.
				if (TextUtils.isEmpty(code)) {
					showToast(StringLookup.lookup(""));
					break;
				}
				showLoadingDialog(StringLookup.lookup(""));
				// Code 110 ties this request to its case in onRequestResult.
				ServerRequests.redeemExchangeCode(code).execute(getActivity2(), 110, StringLookup.lookup(""));
				break;
		}
	}

	@Override
	public void onRequestResult(HttpResponse hr, int requestCode) {
		JSONObject result = hr.getJson();

		switch (requestCode) {
		case 110: //兑换码
			// Dismissed before the status check so the dialog closes on both outcomes.
			dismissProgress();
			if (result.optInt(StringLookup.lookup("")) == 0) {//成功
// 经纬度
				MyApplication.updateLocation(null, result.optDouble(StringLookup.lookup("")));
// 身高
				MyApplication.currentUser.setHeight(result.optInt(StringLookup.lookup("")));
// 行业
				MyApplication.currentUser.setJob(result.optString(StringLookup.lookup("")));
// 存入数据
				MyApplication.saveUserData();

				// The response's looked-up text is shown when non-empty, otherwise a fixed
				// looked-up message; the activity finishes either way.
				if(!TextUtils.isEmpty(result.optString(StringLookup.lookup("")))){
					showToast(result.optString(StringLookup.lookup("")));
				}
				else{
					showToast(StringLookup.lookup(""));
				}
				
				finish();
			} else {
				// Failure keeps the screen open so the code can be corrected and sent again.
				showToast(result.optString(StringLookup.lookup("")) + "");
			}
			break;
		}
	}
}
