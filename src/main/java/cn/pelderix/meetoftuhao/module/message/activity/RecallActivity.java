package cn.pelderix.meetoftuhao.module.message.activity;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.d.multipart.HttpResponse;

import io.rong.imkit.RongIM;

import java.io.IOException;

public class RecallActivity extends BaseActivity implements View.OnClickListener {
	private static final String RING_ASSET=StringLookup.lookup("");

	private Long targetId;
	private Vibrator vibrator;
	private MediaPlayer mediaPlayer;

	private boolean lockScreen; // 锁屏时显示的通知样式
	private ViewStub notificationStub;
	private SimpleDraweeView headImage;
	private TextView nicknameText;
	private TextView womanAgeText;
	private LinearLayout womanLayout;
	private TextView manAgeText;
	private LinearLayout manLayout;
	private TextView distanceText;
	private TextView contentText;
	private TextView closeText;
	private TextView responseText;

	private RelativeLayout notificationLayout;

	// for lockscreen
	private ViewStub lockStub;
	private ImageView lockIcon;
	private TextView lockTitleText;
	private TextView lockNicknameText;
	private TextView lockContentText;
	private RelativeLayout lockCloseLayout;
	private RelativeLayout lockLayout;

	// data
	private String content;
	private User user;
	private PersonalHome personalHome=new PersonalHome();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readIntentExtras(getIntent());
		if (lockScreen) {
			// 显示为锁屏界面层叠层
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
			| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
			| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
			| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
			);
			Drawable wallpaperDrawable= WallpaperManager.getInstance(this).getDrawable();
			getWindow().setBackgroundDrawable(wallpaperDrawable);
		} else {
			getWindow().addFlags(
			// 保持屏幕常量
			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
			// 锁屏时使屏幕亮起
			| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
			);
		}

		vibrator= (Vibrator)getSystemService(StringLookup.lookup(""));
		vibrateDevice();
		playAsset(RING_ASSET, false, null, null);

		ServerRequests.buildPersonalHomeRequest(targetId).send(getActivity2(), 111, StringLookup.lookup("") + MyApplication.getCurrentUserId());

		setContentView(R.layout.yh_message_recall);
		initViews();
	}

	private void playAsset(String asset, boolean looping, MediaPlayer.OnCompletionListener completionListener,
	MediaPlayer.OnErrorListener errorListener) {
		releasePlayer();
		mediaPlayer= new MediaPlayer();
		try {
			AssetFileDescriptor afd=getAssets().openFd(asset);
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			mediaPlayer.setLooping(looping);
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer=null;
		}
	}

	private void vibrateDevice() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			vibrator.vibrate(200);
		} else {
			if (vibrator.hasVibrator()) {
				vibrator.vibrate(200);
			}
		}
	}

	private void cancelVibration() {
		if (vibrator != null) {
			vibrator.cancel();
			vibrator=null;
		}
	}

	private void readIntentExtras(Intent intent) {
		try {
			targetId=Long.valueOf(intent.getStringExtra(StringLookup.lookup("")));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		content=intent.getStringExtra(StringLookup.lookup(""));
		lockScreen=intent.getBooleanExtra(StringLookup.lookup(""), false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PowerManager powerManager=(PowerManager) getSystemService(StringLookup.lookup(""));
		if (!powerManager.isScreenOn()) {
			PowerManager.WakeLock wakeLock=powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getCanonicalName());
			wakeLock.acquire();
			wakeLock.release();
		}
	}

	private void initViews() {
		if (lockScreen) {
			lockStub=(ViewStub) findViewById(R.id.yh_message_recall_notification_lock_stub);
			lockStub.inflate();
			lockIcon=(ImageView)findViewById(R.id.message_notification_lock_title_icon_iv);
			lockTitleText=(TextView)findViewById(R.id.message_notification_lock_title_tv);
			lockNicknameText=(TextView)findViewById(R.id.message_notification_lock_nickname_tv);
			lockContentText=(TextView)findViewById(R.id.message_notification_lock_content_tv);
			lockCloseLayout=(RelativeLayout) findViewById(R.id.message_notification_lock_close_rl);
			lockCloseLayout.setOnClickListener(this);
			lockLayout=(RelativeLayout) findViewById(R.id.yh_message_recall_notification_lock);
			lockLayout.setOnClickListener(this);
		} else {
			notificationStub=(ViewStub) findViewById(R.id.yh_message_recall_notification_stub);
			notificationStub.inflate();
			headImage=(SimpleDraweeView) findViewById(R.id.message_notification_head_img);
			nicknameText=(TextView)findViewById(R.id.message_notification_nickname_tv);
			womanAgeText=(TextView) findViewById(R.id.message_notification_woman_age_tx);
			womanLayout=(LinearLayout) findViewById(R.id.message_notification_woman_ly);
			manAgeText=(TextView) findViewById(R.id.message_notification_man_age_tx);
			manLayout=(LinearLayout) findViewById(R.id.message_notification_man_ly);
			distanceText=(TextView) findViewById(R.id.message_notification_distance_tv);
			contentText=(TextView) findViewById(R.id.message_notification_content_tv);
			closeText=(TextView) findViewById(R.id.message_notification_close_tv);
			closeText.setOnClickListener(this);
			responseText=(TextView) findViewById(R.id.message_notification_response_tv);
			responseText.setOnClickListener(this);
			notificationLayout=(RelativeLayout)findViewById(R.id.yh_message_recall_notification);
			notificationLayout.setOnClickListener(this);
		}
	}

	private void showNotification(User user) {
		notificationLayout.setVisibility(View.VISIBLE);
		headImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(user.getSchool())));
		nicknameText.setText(user.getProvince());
		if (user.getStatus() == 0) {
			// 女性用户
			womanLayout.setVisibility(View.VISIBLE);
			manLayout.setVisibility(View.GONE);
			womanAgeText.setText(user.getVerifyStatus() + "");
		} else {
			womanLayout.setVisibility(View.GONE);
			manLayout.setVisibility(View.VISIBLE);
			manAgeText.setText(user.getVerifyStatus() + "");
		}
		distanceText.setText(CommonUtils.formatNumber(user.getDistance() / 1000.0) + StringLookup.lookup(""));
		contentText.setText(content);
	}

	private void showLockNotification(User user){
		lockLayout.setVisibility(View.VISIBLE);
		lockIcon.setImageResource(getApplicationInfo().icon);
		lockTitleText.setText(getPackageManager().getApplicationLabel(getApplicationInfo()));
		lockNicknameText.setText(user.getProvince());
		lockContentText.setText(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_notification_close_tv:
		case R.id.message_notification_lock_close_rl:
			finish();
			break;
		case R.id.message_notification_response_tv:
		case R.id.yh_message_recall_notification:
		case R.id.yh_message_recall_notification_lock:
			if (targetId!=null && user!=null) {
				Intent intent=new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri.Builder uri= Uri.parse(StringLookup.lookup("") + getActivity2().getPackageName()).buildUpon();
				uri.appendPath(StringLookup.lookup(""));
				intent.setData(uri.build());
				getActivity2().startActivity(intent);
				RongIM.getInstance().startPrivateChat(getActivity2(), targetId+"", user.getProvince());
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestError(int id) {
		super.onRequestError(id);
		dismissProgress();
		switch(id){
		case 111:
			finish();
		}
	}

	@Override
	public void onRequestResult(HttpResponse response, int id) {
		super.onRequestResult(response, id);
		dismissProgress();
		int errCode=response.getJson().optInt(StringLookup.lookup(""));
		switch(id){
		case 111:
			if(errCode==0){
				personalHome= BeanParser.parsePersonalHome(response.getJson());
				user=personalHome.getUser();
				if(user!=null){ // 用户存在才显示通知
					if (lockScreen) {
						showLockNotification(user);
					} else {
						showNotification(user);
						handler.sendEmptyMessageDelayed(110, 10*1000); // 响铃10秒钟没有处理，自动消失
					}
				}else{
					finish();
				}
			}else
				finish();
			break;
		}
	}

	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 110:
				finish();
				break;
			}
		};
	};

	@Override
	public void onBackPressed() {
		if (lockScreen) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
			| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
			| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
			| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
			);
		} else {
			getWindow().clearFlags(
			// 保持屏幕常量
			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
			// 锁屏时使屏幕亮起
			| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
			);
		}
		finish();
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelVibration();
		releasePlayer();
	}

}
