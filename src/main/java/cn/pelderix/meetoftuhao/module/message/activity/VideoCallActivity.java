/*
 * Runs a full-screen incoming-call screen. It shows the caller's avatar and name from the
 * launching intent, loops a ringing sound, and for call type 2 with a video path it swaps the ring
 * for a background video after five seconds. A one-second timer feeds ticks to the main-thread
 * handler. The call ends through endCall in four ways: the ring times out with no video playing,
 * the user refuses, a member answers, or a hangup broadcast arrives. endCall plays a hangup sound
 * that closes the screen when it completes, and it records the outcome as a local chat message for
 * targetId.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.module.message.view.CVideoView;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.AnalyticsTracker;
import frame.listener.ClickDelayListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receive clicks come straight to onClick, while refuse clicks go through a ClickDelayListener
 * built on this activity.
 */
public class VideoCallActivity extends BaseActivity implements View.OnClickListener{

	private SimpleDraweeView headerImg;
	private SimpleDraweeView headerBgImg;
	private CVideoView bgVideo;

	private TextView titleText;
	private TextView tipsText;
	private TextView refuseText;
	private TextView receiveText;

	private String avatarUrl;
	private String displayName;
	private String targetId;
	/**
	 * Seconds of ringing before the call ends on its own; it falls back to 45 when the intent has
	 * no such extra.
	 */
	private int timeoutSeconds;
	/**
	 * Falls back to 1 when absent, and only value 2 together with a non-empty videoPath turns on
	 * the video path.
	 */
	private int callType;
	private String extraData;
	private String videoPath;

	private MediaPlayer mediaPlayer;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Set once in startTimer; every timeout check measures against it.
	 */
	private long startTime;
	private long nowTime;
	/**
	 * Video position in milliseconds saved in onPause; a value above zero tells onResume to seek,
	 * and it goes back to 0 once that seek completes.
	 */
	private int playPosition;
	private long lastPauseTime;

	/**
	 * Built on the main thread with the no-argument constructor, so timer ticks posted from the
	 * Timer thread get handled where the views can be touched.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 444:
				nowTime = System.currentTimeMillis();
				// Integer division rounds down to whole seconds, so with the default 45 the 45000
				// ms tick is the first to end the call; a tick at 44999 ms gives 44 and waits.
				long time = (nowTime - startTime) / 1000;
				// A call that has moved on to its playing video never times out here.
				if(time >= timeoutSeconds && !bgVideo.isPlaying()){
					// 超时不接，自动挂断
					endCall(false,true);
				}
				break;
			}
		}
	};

	/**
	 * Ends the call without notifying the server, because the hangup came from elsewhere.
	 */
	private BroadcastReceiver hangupReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(StringLookup.lookup(""))){
				endCall(false,false);
			}
		}
	};

	private static final String connectSoundAsset = StringLookup.lookup("");
	private static final String hangupSoundAsset = StringLookup.lookup("");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_conversation_video_call);
		// Extras must be read before handleCallConnected and loadHeader use them, and the views
		// must be found before anything is drawn into them.
		readIntentExtras(getIntent());
		updateDateState();
		loadHeader();
		
		handleCallConnected(callType,videoPath);
		
		startTimer();
		// Registered here and unregistered in onDestroy, so the two calls stay paired across the
		// activity's life.
		registerHangupReceiver();
	}

	private void readIntentExtras(Intent intent){
		avatarUrl = intent.getStringExtra(StringLookup.lookup(""));
		displayName = intent.getStringExtra(StringLookup.lookup(""));
		targetId = intent.getStringExtra(StringLookup.lookup(""));
		timeoutSeconds = intent.getIntExtra(StringLookup.lookup(""), 45);
		callType = intent.getIntExtra(StringLookup.lookup(""), 1);
		extraData = intent.getStringExtra(StringLookup.lookup(""));
		videoPath = intent.getStringExtra(StringLookup.lookup(""));
	}

	private void updateDateState(){
		headerImg = (SimpleDraweeView)findViewById(R.id.yh_message_video_call_header_img);
		headerBgImg = (SimpleDraweeView)findViewById(R.id.yh_message_video_call_header_bg_img);
		bgVideo = (CVideoView)findViewById(R.id.yh_message_video_call_header_bg_video);
		titleText = (TextView)findViewById(R.id.yh_message_video_call_header_title);
		tipsText = (TextView)findViewById(R.id.yh_message_video_call_video_tips_tv);
		refuseText = (TextView)findViewById(R.id.yh_conversation_video_call_refuse_tv);
		receiveText = (TextView)findViewById(R.id.yh_conversation_video_call_receive_tv);

		refuseText.setOnClickListener(new ClickDelayListener(this,1500));
		receiveText.setOnClickListener(this);
	}

	private void loadHeader(){
		headerImg.setImageURI(Uri.parse(CommonUtils.ensureScheme(avatarUrl)));
		headerBgImg.setImageURI(Uri.parse(CommonUtils.ensureScheme(avatarUrl)));
		titleText.setText(displayName);
	}
	
	private void handleCallConnected(int callType,String videoPath){
		AnalyticsTracker.trackVideoCallShown();
		
		tipsText.setVisibility(View.GONE);
		
		// The ring loops until stopSound runs, either from playVideo or when playSound replaces it
		// with the hangup sound.
		playSound(connectSoundAsset, true,null);
		if(callType == 2 && !TextUtils.isEmpty(videoPath) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){

			AnalyticsTracker.trackVideoCallWithVideoShown();
			
			// The delayed start can be cancelled by endCall, since
			// removeCallbacksAndMessages(null) drops this pending runnable as well.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					bgVideo.setVisibility(View.VISIBLE);
					tipsText.setVisibility(View.VISIBLE);
					playVideo();	
				}
			}, 5000);
		}
	}

	private void playVideo(){
		// Stops the ring so the ringing sound does not play over the video.
		stopSound();
		bgVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
				stopVideo();
				// If the video fails, the screen falls back to the voice-only flow, which hides
				// the tips and restarts the looping ring without scheduling video again.
				handleCallConnected(1,null);
				return false;
			}
		});
		bgVideo.setVideoPath(videoPath);
		bgVideo.requestFocus();
		bgVideo.start();
	}

	private void stopVideo(){
		// Does nothing when the video was never started, such as on a plain type-1 call.
		if(bgVideo.isPlaying() || bgVideo.canPause()){
			bgVideo.stopPlayback();
			bgVideo.suspend();
		}
	}

	private void playSound(String asset, boolean loop,MediaPlayer.OnCompletionListener completionListener){
		// Only one MediaPlayer exists at a time, because the previous one is stopped and released
		// before a new one is built.
		stopSound();
		mediaPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor afd = this.getAssets().openFd(asset);  
			mediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
			mediaPlayer.setLooping(loop);
			mediaPlayer.setOnCompletionListener(completionListener);
			// Prepares synchronously from the asset's offset and length within the APK. An
			// IOException leaves this player created but not started.
			mediaPlayer.prepare();  
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void stopSound(){
		if(mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void startTimer(){
		startTime = System.currentTimeMillis();
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(444);
			}
		};
		// The first tick fires at once and the rest follow every 1000 ms, each posting message 444
		// to the handler.
		timer.schedule(timerTask, 0, 1 * 1000);
	}

	private void stopTimer(){
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.yh_conversation_video_call_refuse_tv:
			endCall(true,true);
			
			AnalyticsTracker.trackVideoCallRefused();
			
			if(callType == 2 && !TextUtils.isEmpty(videoPath) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				AnalyticsTracker.trackVideoCallWithVideoRefused();
			}
			
			break;
		case R.id.yh_conversation_video_call_receive_tv:
			if(MyApplication.isMemberActive()){
				endCall(false,false);
			}else{
				openActivity(VipActivity.class);
				AnalyticsTracker.trackVideoCallAnsweredWithoutVip();
				
				if(callType == 2 && !TextUtils.isEmpty(videoPath) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
					AnalyticsTracker.trackVideoCallWithVideoAnsweredWithoutVip();
				}
				showToast(StringLookup.lookup(""));
			}
			break;
		}
	}
	private void endCall(boolean isCallee,boolean doAlert){
		// Clears pending ticks and the delayed video start, so none of them run after the call has
		// ended.
		handler.removeCallbacksAndMessages(null);
		stopVideo();
		if(doAlert){
			// Only the timeout and refuse paths send this call-end request for targetId.
			ServerRequests.buildCallEndRequest(targetId).send(this, 0, StringLookup.lookup(""));
		}
		// The hangup sound does not loop, so its completion fires once and that is what finishes
		// the activity.
		playSound(hangupSoundAsset,false, new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		stopTimer();
		showToastCentered(isCallee ? StringLookup.lookup("") : StringLookup.lookup(""));
		// isCallee is true only for the refuse button; the timeout, hangup broadcast and answer
		// paths pass false.
		sendCallMessage(isCallee);
	}

	private void sendCallMessage(boolean isCallee){
		String jsonStr = null;
		try {
			// If building the JSON throws, jsonStr stays null and the message goes out with a null
			// extra.
			jsonStr = new JSONObject().put(StringLookup.lookup(""), StringLookup.lookup("")).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(isCallee){
			TextMessage message = TextMessage.obtain(StringLookup.lookup(""));
			message.setExtra(jsonStr);
			// Inserts the message into the local private conversation with targetId as both target
			// and sender, and the two branches differ only in the text.
			RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE,targetId,targetId,message,null);
		}else{
			TextMessage message = TextMessage.obtain(StringLookup.lookup(""));
			message.setExtra(jsonStr);
			RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE,targetId,targetId,message,null);
		}
	}
	private void registerHangupReceiver(){
		IntentFilter hangupIntentFilter = new IntentFilter();
		hangupIntentFilter.addAction(StringLookup.lookup(""));
		registerReceiver(hangupReceiver, hangupIntentFilter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		// Returning true with no other action swallows the back key, so the call screen can only
		// be left through endCall.
		case KeyEvent.KEYCODE_BACK:
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Saves the position and the time of the pause so onResume can pick the video up where it
		// would have reached by now.
		if(bgVideo.isPlaying() || bgVideo.canPause()){
			// 标示当前播放的整数
			playPosition = bgVideo.getCurrentPosition();
			// 标记
			lastPauseTime = System.currentTimeMillis();
		};
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(playPosition > 0){
			// 1秒用来操作时间
			bgVideo.seekTo(playPosition + (int)(System.currentTimeMillis() - lastPauseTime)  + 1 * 1000);
			// Playback restarts only after the seek completes, and that listener is set once the
			// player reports it is prepared.
			bgVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
						@Override
						public void onSeekComplete(MediaPlayer mp) {
							bgVideo.start();
							playPosition = 0;
						}
					});
				}
			});
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopSound();
		stopTimer();
		// Matches registerHangupReceiver in onCreate.
		unregisterReceiver(hangupReceiver);
	}
}
