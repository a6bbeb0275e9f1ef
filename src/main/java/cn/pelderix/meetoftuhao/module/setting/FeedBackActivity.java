/*
 * Collects free-text feedback from a signed-in user and submits it to the server. With no current
 * user it redirects through the login launcher and finishes at once. The submit area sends a
 * request tagged 111, and onRequestResult closes the screen on code 0 or shows the server message
 * otherwise.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {

	private EditText  suggestionEdit;
	private LinearLayout backLayout,submitLayout;
	private TextView tipsText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MyApplication.currentUser==null)
		{
			ActivityLauncher.startActivityOrLogin(getActivity2(), FeedBackActivity.class);
			finish();
		}
		else
		{
			setContentView(R.layout.yh_setting_feedback);
			updateDateState();
		}
	}

	

	/**
	 * Binds the views and fills the tips text; it is called only after setContentView.
	 */
	void updateDateState() {
		backLayout = (LinearLayout) findViewById(R.id.setting_feedback_back_ly);
		backLayout.setOnClickListener(clickListener);
		
		submitLayout = (LinearLayout) findViewById(R.id.setting_feedback_submit_ly);
		submitLayout.setOnClickListener(clickListener);
		
		suggestionEdit = (EditText) findViewById(R.id.setting_feedback_suggestion_et);

		tipsText = findViewById(R.id.setting_feedback_tips_tv);
		// The tips line is built from three looked-up pieces, with the middle one chosen by
		// whether membership is active.
		StringBuilder builder = new StringBuilder();
		builder.append(StringLookup.lookup(""));
		builder.append(MyApplication.isMemberActive() ? StringLookup.lookup("") : StringLookup.lookup(""));
		builder.append(StringLookup.lookup(""));
		tipsText.setText(builder.toString());
		
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.setting_feedback_back_ly:
				finish();
				break;
			case R.id.setting_feedback_submit_ly:
				// Whitespace-only input counts as empty and only shows a toast; otherwise the
				// trimmed text is what gets sent.
				if (suggestionEdit.getText().toString().trim().equals("")) {
					showToast(StringLookup.lookup(""));
				} else {
					showLoadingDialog(StringLookup.lookup(""));
					ServerRequests.buildFeedbackRequest(suggestionEdit.getText().toString().trim())
							.send(getActivity2(), 111);
				}
				break;
			
			default:
				break;
			}
		}
	};
	@Override
	public void onRequestResult(HttpResponse response, int taskCode)

	{
		JSONObject jsonObject = response.getJson();
		// The loading view is hidden for any task code, not only 111.
		dismissProgress();
		switch (taskCode) {
		case 111:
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
