/*
 * Collects a number typed by the user, sends it to the server and acts on the returned status
 * code. onCreate sets the layout and updateDateState binds the back and submit buttons to onClick.
 * A valid submit shows a loading dialog and runs the request under request code 100.
 * onRequestResult closes the progress dialog and handles only that code: status 0 toasts the
 * message, passes a returned double to MyApplication.updateLocation and closes the screen; 4 and 5
 * open a CoinPopupDialog with different images; any other status toasts the returned message.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.module.find.dialog.CoinPopupDialog;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;

import org.json.JSONObject;

public class ExchangeBillActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView backButton;
	private TextView submitButton;
	private EditText phoneEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_bill);
		updateDateState();
	}
	
	private void updateDateState() {
		backButton=(TextView) findViewById(R.id.exchange_bill_back_btn);
		phoneEdit=(EditText) findViewById(R.id.exchange_bill_phone_et);
		submitButton=(TextView) findViewById(R.id.exchange_bill_submit_btn);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exchange_bill_back_btn://返回
			finish();
			break;
		case R.id.exchange_bill_submit_btn://提交申请
			String telnumber=phoneEdit.getText().toString().trim();
			// The input is trimmed before both checks, so a string of spaces counts as empty; the
			// format test via CommonUtils.isIdNumber only runs on non-empty input, and a request
			// is sent only when both checks pass.
			if(TextUtils.isEmpty(telnumber)){
				showToast(StringLookup.lookup(""));
			}else if(!CommonUtils.isIdNumber(telnumber)){
				showToast(StringLookup.lookup(""));
			}else{
				showLoadingDialog(null);
				// The 100 passed here comes back as the state argument of onRequestResult, which
				// ignores every other value.
				ServerRequests.buildExchangeBillRequest(telnumber).execute(getActivity2(),100, StringLookup.lookup(""));
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onRequestResult(HttpResponse res, int state) {
		dismissProgress();
		JSONObject json = res.getJson();
		// optInt returns 0 when the key is absent, so a reply without a status field goes down the
		// same branch as status 0.
		final int status = json.optInt(StringLookup.lookup(""));
		if (state == 100) {
			switch (status) {
			case 0:
				showToast(json.optString(StringLookup.lookup("")));
				MyApplication.updateLocation(null, json.optDouble(StringLookup.lookup("")));
				finish();
				break;
			case 4:
				new CoinPopupDialog(ExchangeBillActivity.this).setContent(R.drawable.coin_pop_pic3,StringLookup.lookup("")).show();
				break;
			case 5:
				new CoinPopupDialog(ExchangeBillActivity.this).setContent(R.drawable.coin_pop_pic2,StringLookup.lookup("")).show();
				break;
			default:
				showToast(json.optString(StringLookup.lookup("")));
				break;
			}
		}
	}

}
