/*
 * Shows a password prompt in a dialog. Confirm runs the trimmed input through KeyUtils.transform
 * twice and compares the result with a fixed constant, ignoring case. A match opens
 * ShowAppInfoActivity and closes the dialog; a mismatch shows a toast. Cancel only dismisses.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;

import frame.log.KeyUtils;

public class PassComparisonDialog extends Dialog implements View.OnClickListener {

	private static final String PASSWORD = StringLookup.lookup("");

	private Button cancelButton;
	private Button confirmButton;
	private EditText passwordInput;

	public PassComparisonDialog(Activity ac) {
		super(ac, R.style.Dialog);
		setContentView(R.layout.yh_setting_pass_comparison_dialog);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the screen width and is
		// only as tall as its content.
		getWindow().setLayout(-1, -2);
		initViews();
	}

	/**
	 * 初始化控件
	 *
	 */
	private void initViews(){
		passwordInput = (EditText) findViewById(R.id.yh_setting_pass_comparison_edit);
		cancelButton = (Button) findViewById(R.id.yh_setting_pass_comparison_cancel);
		confirmButton = (Button) findViewById(R.id.yh_setting_pass_comparison_confirm);

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * 比较输入的密码是否和设定密码一样
	 *
	 */
	private void comparision() {
		String password = passwordInput.getText().toString().trim();
		// Empty or whitespace-only input stops here with a toast, before any transform runs.
		if (TextUtils.isEmpty(password)){
			Toast.makeText(getContext(), StringLookup.lookup(""), Toast.LENGTH_SHORT).show();
			return;
		}

		// The first transform takes a true flag and its output feeds the second; only the second
		// result is compared.
		String transformed = KeyUtils.transform(password,true);
		String transformed2 = KeyUtils.transform(transformed);
		if (PASSWORD.equalsIgnoreCase(transformed2)) {
			Intent intent = new Intent(getContext(), ShowAppInfoActivity.class);
			getContext().startActivity(intent);
			// Dismissed only after the activity starts; on a mismatch the dialog stays open so the
			// user can retry.
			dismiss();
		}else{
			Toast.makeText(getContext(), StringLookup.lookup(""), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.yh_setting_pass_comparison_cancel:
				dismiss();
				break;
			case R.id.yh_setting_pass_comparison_confirm:
				comparision();
				break;
			default:
				break;
		}
	}
}
