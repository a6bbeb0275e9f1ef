package cn.pelderix.meetoftuhao.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.UserStats;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.BaseWorker;
import frame.d.multipart.HttpResponse;
import frame.log.Logger;
import frame.log.PrefUtils;
import frame.net.EventRegistry;
import frame.net.RequestListener;

import org.json.JSONObject;

public class NewsService extends Service implements RequestListener {

	private static String pollAction = StringLookup.lookup("");
	private static String userConfigAction = StringLookup.lookup("");
	private static String delayedBroadcastAction = StringLookup.lookup("");
	private static String syncAction = StringLookup.lookup("");//意图
	private AlarmManager alarmManager;
	private PendingIntent alarmIntent;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
		if(intent == null)
			return;
		try {
			//计时器启动
			if(TextUtils.equals(intent.getAction(), pollAction)) {
				Intent alarmIntent2 = new Intent(this, Receiver.class);
				alarmIntent2.setAction(StringLookup.lookup(""));
				alarmIntent = PendingIntent.getBroadcast(this, 100, alarmIntent2, 0);
				alarmManager = (AlarmManager) getSystemService(StringLookup.lookup(""));
				alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 300000L, alarmIntent);

				if(MyApplication.currentUser != null)
					ServerRequests.buildSettingsRequest().execute(this, 114, StringLookup.lookup(""));
			} else if(TextUtils.equals(intent.getAction(), userConfigAction)) {        		
				if(MyApplication.currentUser != null) {
					Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));

					ServerRequests.buildUserConfigRequest(null, 0).execute(this, 115, StringLookup.lookup(""));
				}
         	} else if(TextUtils.equals(intent.getAction(), delayedBroadcastAction)) {
         		handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						PrefUtils.saveBoolean(StringLookup.lookup(""), true);
						Intent i = new Intent(StringLookup.lookup(""));
						sendBroadcast(i);
					}
				}, 60000);
         	} else if(TextUtils.equals(intent.getAction(), syncAction)) {
         		ServerRequests.buildSyncRequest(MyApplication.deviceInfo.lbsInfo).execute(this, 116, StringLookup.lookup(""));
         	}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(alarmIntent != null) {
			alarmManager.cancel(alarmIntent);
			alarmIntent.cancel();
		}
		EventRegistry.unregister(this);
		Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
	}

	@Override
	public void onMessage(BaseWorker work, String msg) {
		EventRegistry.dispatchWorkerMessage(this, work, msg);
	}

	@Override
	public void onResponse(HttpResponse resp, int id) {
		JSONObject json = resp.getJson();
		Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + id);
		if(id == 114) {
			Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));

			if(json.optInt(StringLookup.lookup("")) == 0) {
				UserStats settings = new UserStats();
				settings.setChatEnabled(Boolean.valueOf(json.optBoolean(StringLookup.lookup(""))));
				settings.setDatingEnabled(Boolean.valueOf(json.optBoolean(StringLookup.lookup(""))));
				settings.setVisitorCount(json.optInt(StringLookup.lookup("")));
				settings.setFollowerCount(json.optInt(StringLookup.lookup("")));
				settings.setLikeCount(json.optInt(StringLookup.lookup("")));
				settings.setMessageCount(json.optInt(StringLookup.lookup("")));
				settings.setBadgeEnabled(Boolean.valueOf(json.optBoolean(StringLookup.lookup(""))));
				settings.setBalance(json.optDouble(StringLookup.lookup("")));
				settings.setIncome(json.optDouble(StringLookup.lookup("")));
				settings.setAlertEnabled(Boolean.valueOf(json.optBoolean(StringLookup.lookup(""))));
				settings.setGiftCount(json.optInt(StringLookup.lookup("")));
				settings.setDateCount(json.optInt(StringLookup.lookup("")));
				// a missing value counts as enabled
				if(!json.isNull(StringLookup.lookup("")))
					settings.setPromptEnabled(Boolean.valueOf(json.optBoolean(StringLookup.lookup(""))));
				else
					settings.setPromptEnabled(Boolean.valueOf(true));

				// flag an update when the server timestamp is newer than the stored one
				if(!json.isNull(StringLookup.lookup("")) && json.optLong(StringLookup.lookup("")) > PrefUtils.loadLongOr(StringLookup.lookup(""), -1L)) {
					settings.setHasUpdate(Boolean.valueOf(true));
					PrefUtils.saveLong(StringLookup.lookup(""), json.optLong(StringLookup.lookup("")));
				}

				Logger.log(StringLookup.lookup(""), "" + settings.getStatus());

				MyApplication.settings = settings;
				sendBroadcast(new Intent(StringLookup.lookup("")));
			}
		} else if(id == 115) {
			if(json.optInt(StringLookup.lookup("")) == 0) {
				Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));

				BeanParser.updateUserConfig(json, true);

				Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + MyApplication.userDataConfig.getConfigSummary());
				Logger.log(StringLookup.lookup(""), json.toString());

				if(AgoraCallHelper.ensurePluginReady())
					AgoraCallHelper.startSignalingService(this, MyApplication.userDataConfig.getAccountId());
			} else {
				Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + json.optString(StringLookup.lookup("")));
			}
		} else if(id == 116) {
			if(json.optInt(StringLookup.lookup("")) == 0) {
				Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));

				PrefUtils.saveBoolean(StringLookup.lookup(""), false);
			} else {
				Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + json.optString(StringLookup.lookup("")));
			}

		}
	}

	@Override
	public void onResponseReady(HttpResponse resp, int id) {

	}

	@Override
	public boolean stopService(Intent name) {
		Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
		return super.stopService(name);
	}

	@Override
	public void onProgress(int id) {

	}

	@Override
	public void onError(int id) {

	}

	@Override
	public void onStart(int id) {
		
	}

}
