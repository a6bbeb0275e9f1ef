/*
 * Runs the main settings screen, which shows the cache size, the installed and latest known
 * version, the phone-binding state and, for some channels, a business-cooperation line. Taps are
 * routed to feedback, account, blacklist, cache cleaning and update checks. The cache size is
 * measured on a background thread and posted to a Handler, which updates the text. An update check
 * is sent with task code 113; onRequestResult compares the server version with the installed
 * version code, stores the result in preferences and may open the update dialog.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.constants.AppConstants;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppDialog;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BlackListActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;
import frame.log.CacheUtils;
import frame.log.Logger;
import frame.log.PrefUtils;

import java.io.File;

import org.json.JSONObject;

public class SettingMainActivity extends BaseActivity {
	private Button mainButton;
	private ImageView backImage;
	private RelativeLayout feedbackLayout, versionLayout, accountSettingsLayout, cleaningLayout, blackListLayout;
	private TextView cacheSizeText,versionText,titleText, versionNewsText,latestVersionText, businessText;
	private TextView versionSmText, phoneBoundText;
	private ImageView phoneBoundIcon;
	private View channelView;
	private UpdateInfo updateInfo;
	private UpdateAppDialog updateDialog;
	/**
	 * Set in onResume from a saved preference; true sends the account row to CashSetActivity,
	 * false to PhoneBoundActivity.
	 */
	private Boolean phoneBound = false;
	private String phoneNumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MyApplication.currentUser==null)
		{
			ActivityLauncher.startActivityOrLogin(getActivity2(), SettingMainActivity.class);
			finish();
		}
		else
		{
			setContentView(R.layout.yh_setting_mian);
			updateDateState();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		//手机号判断
		if(!TextUtils.isEmpty(PrefUtils.loadString(StringLookup.lookup(""))))
		{
			phoneBound = true;
			phoneBoundText.setText(StringLookup.lookup(""));
			phoneBoundIcon.setImageResource(R.drawable.setting_icon_account);
		}
		else
		{
			phoneBoundText.setText(StringLookup.lookup(""));
			phoneBoundIcon.setImageResource(R.drawable.setting_icon_bind_phone);
			phoneBound = false;
		}
	}


	void updateDateState() {
		phoneBoundText = (TextView) findViewById(R.id.setting_mian_phone_bound_tx);
		phoneBoundIcon = (ImageView) findViewById(R.id.setting_mian_phone_bound_img);

		cacheSizeText = (TextView) findViewById(R.id.setting_main_cacheSize);
		
		versionNewsText = (TextView) findViewById(R.id.setting_main_version_news_tx);
		
		blackListLayout = (RelativeLayout) findViewById(R.id.setting_mian_black);
		titleText = (TextView) findViewById(R.id.title);
		blackListLayout.setOnClickListener(clickListener);
		
		backImage = (ImageView) findViewById(R.id.setting_back_img);
		backImage.setOnClickListener(clickListener);
		
		cleaningLayout = (RelativeLayout) findViewById(R.id.setting_mian_cleaning_rl);
		cleaningLayout.setOnClickListener(clickListener);
		
		accountSettingsLayout = (RelativeLayout) findViewById(R.id.setting_mian_accountsettings_rl);
		accountSettingsLayout.setOnClickListener(clickListener);
		
		feedbackLayout = (RelativeLayout) findViewById(R.id.setting_main_feedback_rl);
		feedbackLayout.setOnClickListener(clickListener);
		
		versionSmText =  (TextView) findViewById(R.id.setting_main_version_sm_tx);
		
		versionText = (TextView) findViewById(R.id.setting_main_version_tx);

		channelView = findViewById(R.id.setting_main_show_channel_v);
		channelView.setOnClickListener(clickListener);
		
		// The cache thread is started once here. A Thread object cannot be started twice, so the
		// clean action calls its run method directly instead.
		cacheThread.start();
		versionText.setText(MyApplication.getInstance2().getVersionName()+"");
		
		latestVersionText = (TextView) findViewById(R.id.setting_mian_versionp_tx);
		versionLayout = (RelativeLayout) findViewById(R.id.setting_main_version_rl);
		versionLayout.setOnClickListener(clickListener);
		
		// The last stored update-check result, empty if there is none, is shown as it is. The
		// new-version marker is visible only when that result equals one particular looked-up
		// value.
		String versionInfo = PrefUtils.loadStringOr(StringLookup.lookup(""),"");
		latestVersionText.setText(versionInfo);
		if(versionInfo.equals(StringLookup.lookup("")))
		{
			versionNewsText.setVisibility(View.VISIBLE);
		}
		else
		{
			versionNewsText.setVisibility(View.GONE);;
		}
		
		
		
		mainButton = (Button) findViewById(R.id.setting_main_btn);
		mainButton.setOnClickListener(clickListener);
		if(!MyApplication.isMemberActive()){
			// 商务合作显示，按渠道号区间选择文案
			String coop = null;
			try {
				int channel = Integer.parseInt(AppConstants.umengChannel);
				// Channel ranges pick the text. For example, channel 3061060 falls in
				// 3061051–3061070 and gets the first text, 3061090 falls in 3061081–3061100 and
				// gets the second, and 3061110 matches neither, so coop stays null and the line
				// stays hidden.
				if((channel >= 3061051 && channel <= 3061070) || (channel >= 3061121 && channel <= 3061140)){
					coop = StringLookup.lookup("");
				}else if((channel >= 3061031 && channel <= 3061050) || (channel >= 3061081 && channel <= 3061100)){
					coop = StringLookup.lookup("");
				}
			} catch (NumberFormatException e) {
				coop = null;
				e.printStackTrace();
			}
			if(!TextUtils.isEmpty(coop)){
				businessText = findViewById(R.id.setting_main_business_cooperation_tv);
				businessText.setVisibility(View.VISIBLE);
				businessText.setText(coop);
			}
		}

		// 显示渠道号
		titleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap, or any tap more than 3000 ms after the window opened, starts a
				// new window and resets the count. Taps within the window count up, and the toast
				// appears when the count reaches 10, which is the 11th tap within 3 seconds of the
				// first. Later taps in the same window show nothing more.
				long now = System.currentTimeMillis();
				if (now - lastClickTime > 3000)
				{
					clickCount = 0;
					lastClickTime = now;
					return;
				}

				clickCount++;
				if (clickCount == 10)
				{
					Toast.makeText(getActivity2(), MyApplication.getUmengChannel() + "", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
//删除文件；若为目录，先删除其中的文件
	@Override
	public boolean deleteFile(String option) {
		// Removes only the direct entries of a directory, then the path itself. The result is true
		// whatever the deletes return, and a missing path is left alone.
		File file = new File(option);
		if (file.exists()) {
			if (file.isDirectory()) {
				String[] files = file.list();
				for (int i = 0; i < files.length; i++) {
					new File(file, files[i]).delete();
				}
			}
			file.delete();
		}
		return true;
	}

	/**
	 * Message 1 carries the measured size as a string, and null shows empty text; message 0
	 * reports a failed measurement. Both hide the progress view that the clean action shows.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dismissProgress();
				String size1 = (String) msg.obj;
				if (size1 == null) {
					cacheSizeText.setText("");
				} else {
					cacheSizeText.setText(size1);
				}
				break;
			case 0:
				dismissProgress();
				cacheSizeText.setText("");
				break;
			default:
				break;
			}
		}
	};
	private Thread cacheThread = new Thread() {
		@Override
		public void run() {
			try {
				// This runs off the main thread, so the result reaches the views only through the
				// handler.
				String size = CacheUtils.getCacheSize(SettingMainActivity.this);
				handler.obtainMessage(1, size).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				handler.obtainMessage(0).sendToTarget();
			}
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.setting_back_img:
				finish();
				break;

			case R.id.setting_main_feedback_rl:
				openActivity(FeedBackActivity.class);
				break;
			case R.id.setting_main_show_channel_v:
				new PassComparisonDialog(SettingMainActivity.this).show();
				break;

			case R.id.setting_main_version_rl:
				showLoadingDialog(StringLookup.lookup(""));
				// The reply arrives in onRequestResult with task code 113, which also hides this
				// loading dialog.
				ServerRequests.buildCheckUpdateRequest(StringLookup.lookup("")).send(getActivity2(), 113, StringLookup.lookup(""));
				break;

			case R.id.setting_mian_accountsettings_rl:
				if (phoneBound) {
					openActivityWithExtra(CashSetActivity.class, StringLookup.lookup(""), phoneNumber);
				} else {
					openActivity(PhoneBoundActivity.class);
				}

				break;

			case R.id.setting_mian_cleaning_rl:
				showLoading(StringLookup.lookup(""));
				// Clearing and re-measuring both run on this worker thread. Calling run() on
				// cacheThread executes its body here synchronously, and its handler message then
				// hides the loading view and shows the new size.
				new Thread() {
					@Override
					public void run() {
						CacheUtils.clearCache(SettingMainActivity.this);
						// 清除后重新计算缓存大小
						cacheThread.run();
					}
				}.start();

				break;
			case R.id.setting_mian_black:
				openActivityClearTop(BlackListActivity.class);
				break;
			default:
				break;
			}
		}
	};
	private long lastClickTime;
	private int clickCount;

	@Override
	public void onRequestResult(HttpResponse response, int taskCode) {
		JSONObject jsonObject = response.getJson();

		switch (taskCode) {
		case 113:
			dismissProgress();
			int customCodevesio = jsonObject.optInt(StringLookup.lookup(""));
			switch (customCodevesio) {
			case 0:
				updateInfo = BeanParser.parseUpdateInfo(response.getJson());
				Logger.log(StringLookup.lookup(""), updateInfo.getVersion() + StringLookup.lookup("") + MyApplication.getInstance2().getVersionCode());
				// The server version string is parsed as an integer and compared with the
				// installed version code. For example, 42 against 41 stores one looked-up marker
				// and opens the update dialog, while 41 against 41 stores the other. The label
				// below is then refreshed from that stored value, the same way updateDateState
				// reads it.
				if (Integer.valueOf(updateInfo.getVersion()) > MyApplication.getInstance2().getVersionCode()) {
					PrefUtils.saveString(StringLookup.lookup(""), StringLookup.lookup(""));
					showUpdateDialog();
				} else {
					PrefUtils.saveString(StringLookup.lookup(""), StringLookup.lookup(""));
				}
				
				String versionInfo = PrefUtils.loadStringOr(StringLookup.lookup(""),"");
				latestVersionText.setText(versionInfo);
				if(versionInfo.equals(StringLookup.lookup("")))
				{
					versionNewsText.setVisibility(View.VISIBLE);;
				}
				else
				{
					versionNewsText.setVisibility(View.GONE);;
				}
				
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

	/**
	 * Builds the update dialog from updateInfo, which must already be parsed. With a forced
	 * update, the left button calls restartLoadingScreen and the key listener consumes every key,
	 * including back, so keys cannot close the dialog; otherwise the left button only closes it.
	 * The right button tries to start an activity for the update URL, ignores any failure, and
	 * closes the dialog either way.
	 */
	void showUpdateDialog() {
		updateDialog = new UpdateAppDialog(getActivity2(), R.style.Dialog);
		updateDialog.contentText.setText(updateInfo.getContent());

		updateDialog.titleText.setText(StringLookup.lookup(""));
		updateDialog.leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (updateInfo.isForceUpdate()) {
					MyApplication.restartLoadingScreen(getActivity2());
					updateDialog.dismiss();

				} else {
					updateDialog.dismiss();
				}
			}
		});
		updateDialog.rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Uri uri = Uri.parse(updateInfo.getUrl());
					Intent intent = new Intent(StringLookup.lookup(""), uri);
					startActivity(intent);
				} catch (Exception e) {
				}
				updateDialog.dismiss();

			}
		});
		updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
				if (updateInfo.isForceUpdate()) {

					return true;
				} else {
					return false;
				}
			}
		});
		updateDialog.show();
	}

	
}
