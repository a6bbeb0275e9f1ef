/*
 * Application subclass that sets up the app when its process starts and holds shared global state
 * in static fields. attachBaseContext installs MultiDex and attaches ChannelInfo. onCreate then
 * builds storage paths. In the main process it restores the saved user, builds screen and device
 * info and the category icon maps, and sends broadcasts or starts a service based on preferences.
 * In the main process, or one other named process, it initializes the IM client and connects it
 * when a user is logged in. instance2 is set only in the main process, so getInstance2, the asset
 * loaders, getUmengChannel and the receive listener need that setup to have run.
 */
package cn.pelderix.meetoftuhao.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.AcceptPeople;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.bean.UserSaveData;
import cn.pelderix.meetoftuhao.bean.UserStats;
import cn.pelderix.meetoftuhao.chat.ChatSender;
import cn.pelderix.meetoftuhao.c.UserInfoDao;
import cn.pelderix.meetoftuhao.h.NetworkUtil;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.channel.ChannelInfo;
import cn.pelderix.meetoftuhao.module.base.view.floating.core.FloatingViewManager;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.helper.CommandMessageHandler;
import cn.pelderix.meetoftuhao.module.message.helper.MessageQuota;
import cn.pelderix.meetoftuhao.module.message.helper.MessageRecall;
import cn.pelderix.meetoftuhao.module.message.text.ConversationTemplate;
import cn.pelderix.meetoftuhao.module.message.text.MessageExtensionModule;
import cn.pelderix.meetoftuhao.module.message.text.RichContentProvider;
import cn.pelderix.meetoftuhao.module.message.text.TextMessageSpanProvider;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.recevier.Receiver;

import com.umeng.analytics.MobclickAgent;

import frame.analytics.Analytics;
import frame.analytics.service.MyBackService;
import frame.base.FrameApplication;
import frame.device.DeviceInfo;
import frame.net.HttpUtil;
import frame.d.multipart.RequestParams;
import frame.log.FileUtils;
import frame.log.Logger;
import frame.log.ObjectCache;
import frame.log.PrefUtils;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全局变量，全局方法类
 */
@SuppressLint("NewApi")
public class MyApplication extends FrameApplication {

	/**
	 * Filled by initDeviceInfo during main-process onCreate, so it stays null in other processes.
	 */
	public static ScreenInfo deviceInfo;//屏幕信息
	/**
	 * Restored from the saved UserSaveData in onCreate and set to null by logoutUser;
	 * getCurrentUserId, getCurrentUserKey and updateBalance treat null as logged out.
	 */
	public static User currentUser;//当前登录的用户
	/**
	 * Passed to Analytics.reportExit by exitApp.
	 */
	public static boolean analyticsEnabled;
	public static JumpMall jumpMall;
	public static String currentChannel;
	/**
	 * Assigned only inside the main-process branch of onCreate, so getInstance2 returns null in
	 * any other process.
	 */
	private static MyApplication instance2; 
	/**
	 * Filled on the first call to getUmengChannel and reused afterwards.
	 */
	private static String umengChannel;//渠道名标记
	
	public static String picDir;//本地图片保存路径
	public static String audioDir;
	public static String rootDir;
	/**
	 * The first four icon maps are built in onCreate with keys 0 to 11 and 13 to 17; key 12 is
	 * absent, so a get(12) returns null.
	 */
	public static HashMap<Integer, Integer> categoryIcons;//分类id--图标
	public static HashMap<Integer, Integer> categoryIconsAlt;//分类id--图标(备用)
	public static HashMap<Integer, Integer> categoryPressedIcons;//分类id--图标(按下状态)
	public static HashMap<Integer, Integer> categoryDateIcons;//分类id--图片
	public static HashMap<Integer, Integer> categoryPicIcons;//分类id--图片
	/**
	 * Loaded once by getCachedMapP; if loading fails it becomes an empty map, so a later call
	 * never retries.
	 */
	public static HashMap<String, String[]> cachedMapP; 
	/**
	 * Loaded by the first getLocationCitiesByProvince call through loadAssetMap.
	 */
	public static HashMap<String, String[]> locationCitiesByProvince;  
	/**
	 * Loaded by the first getCachedMapR call through loadAssetMapAlt.
	 */
	public static HashMap<String, String[]> cachedMapR;

	public static User viewedUser;
	public static User selectedUser;
	/**
	 * Declared without an initializer, so it stays null until something assigns it.
	 */
	public static ConcurrentHashMap<Long, Dynamic> dynamicCache;
	public static Dynamic selectedDynamic;
	public static String pendingUrl = null;
	public static Dynamic currentDynamic;
	public static boolean firstRunFlag = true;
	 
	/**
	 * Built once at class initialization from 13 StringLookup calls.
	 */
	public static String[] dateTypeLabels = new String[]{StringLookup.lookup(""),StringLookup.lookup(""), 
			StringLookup.lookup(""),
			StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
			StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup("")
			,StringLookup.lookup(""),StringLookup.lookup("")   };
	/**
	 * Also 13 entries, but index 0 is a literal empty string and is not looked up like the other
	 * twelve.
	 */
	public static String[] temperamentLabels = new String[]{"", StringLookup.lookup(""), StringLookup.lookup(""),
			StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
			StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), 
			StringLookup.lookup(""),StringLookup.lookup("")   };
	/**
	 * 18 entries, all resolved through StringLookup when the class loads.
	 */
	public static String[] labelsH = new String[]{StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),StringLookup.lookup(""),
			StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
			StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
			StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
			StringLookup.lookup(""), StringLookup.lookup("")    };
	/**
	 * 30 entries; hometownProvinces below is a separate array of 34 entries, so indexes into one
	 * do not carry over to the other.
	 */
	public static String[] locationProvinces = new String[]{StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
			StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
			StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
			StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
			StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
			StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), 
			StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup("")
			,StringLookup.lookup(""), StringLookup.lookup("")    };
	public static String[] hometownProvinces = new String[]{StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
			StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
			StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
			StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
			StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
			StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
			StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
			StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup("")
			,StringLookup.lookup(""),StringLookup.lookup("")    };
	
	/**
	 * Keyed by the IM user id string and filled by the UserInfoProvider in setupRongListeners,
	 * which checks it before going to the local database or the server.
	 */
	public static ConcurrentHashMap<String, UserInfo> userInfoCache = new ConcurrentHashMap<>();//融云用户信息缓存
	public static Boolean notifyEnabled = true;
	public static UserStats settings = new UserStats();
	/**
	 * A Vector, so each single add or get is synchronized; compound check-then-act sequences are
	 * not.
	 */
	public static Vector<Goods> goodsList = new Vector<Goods>();

	/**
	 * Activities add and remove themselves here; finishAllActivities empties it, and
	 * finishActivitiesExceptMain only iterates it.
	 */
	private static LinkedList<Activity> activityStack = new LinkedList<Activity>();
	private static LinkedList<Activity> finishedActivities = new LinkedList<Activity>();
	/**
	 * Starts as a fresh config and is replaced in onCreate by the saved one. A saved null is
	 * turned back into a fresh config, so callers in the main process see a non-null value after
	 * startup.
	 */
	public static UserDataConfig userDataConfig = new UserDataConfig();
	private static AcceptPeople pendingAcceptPeople = null;
	private static AppointmentMessage pendingAppointment = null;

	public static Class<?> splashClass = null;
	public static Class<?> mainClass = null;

	@Override
	public void onCreate() {
		// Application.onCreate runs once in every process of the app, so everything below must
		// tolerate running in non-main processes.
		super.onCreate();

		// 初始化读写路径
		rootDir = getExternalFilesDir(null) + StringLookup.lookup("");
		// All three directories hang off the same app-specific external files directory, with
		// different suffixes.
		picDir = getExternalFilesDir(null) + StringLookup.lookup("");// 本地图片保存路径
		audioDir = getExternalFilesDir(null) + StringLookup.lookup("");// 本地录音文件保存路径

		// 仅在主进程中执行
		String mainProcessName = getCurrentProcessName(getApplicationContext());
		if (getApplicationInfo().packageName.equals(mainProcessName)) {
			// The start time is saved to a preference as a decimal string and reused below to log
			// how long the main-process setup took.
			long timeInMillis = System.currentTimeMillis();
			PrefUtils.saveString(StringLookup.lookup(""), timeInMillis + "");
			
			// Set before the cache load and the icon setup, so helpers that call getInstance2 work
			// from this point on.
			instance2 = this;
			
			// 加载保存的用户信息
			UserSaveData sd = new ObjectCache<UserSaveData>().load(StringLookup
					.lookup(""));
			if (sd != null) {
				currentUser = sd.user;
				userDataConfig = sd.config;
				if(userDataConfig == null)
					userDataConfig = new UserDataConfig();
			}

			// 初始化设备信息
			initDeviceInfo();
			initCategoryIcons();
			initCategoryIconsAlt();
			initCategoryPressedIcons();
			initCategoryDateIcons();
			initCategoryPicIcons();

			long timeInMillis2 = System.currentTimeMillis();
			Logger.log(StringLookup.lookup(""), (timeInMillis2 - timeInMillis)
					+ "");

			// The broadcast to Receiver is sent only when a saved user was restored.
			if(currentUser != null)			
			{
				Intent intent = new Intent(this, Receiver.class);
				intent.setAction(StringLookup.lookup(""));
				sendBroadcast(intent);
				Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
			}
			
			// The default of true means this broadcast is also sent when the preference has never
			// been written.
			if(PrefUtils.loadBooleanOr(StringLookup.lookup(""), true))
			{
				Intent intent = new Intent(this, Receiver.class);
				intent.setAction(StringLookup.lookup(""));
				sendBroadcast(intent);
				Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
			}
			
			// The default of false means the service is started unless the preference has been
			// explicitly set to true.
			if(!PrefUtils.loadBooleanOr(StringLookup.lookup(""), false))
			{
				Intent intent = new Intent(this, MyBackService.class);
				intent.setAction(StringLookup.lookup(""));
				intent.putExtra(StringLookup.lookup(""), StringLookup.lookup(""));
				startService(intent);
			}		
		}

		// Logged in every process, including when mainProcessName is null.
		Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + mainProcessName);

		// IM 全局初始化
		if (getApplicationInfo().packageName.equals(mainProcessName)
				|| StringLookup.lookup("").equals(mainProcessName)) {
			RongPushClient.registerMiPush(this, StringLookup.lookup(""), StringLookup.lookup(""));
			RongPushClient.registerHWPush(this);
			
			// RongIM.init must come before the extension manager is queried, because the module
			// list below belongs to the initialized SDK.
			RongIM.init(this);

			// 替换默认的扩展面板模块
			List<IExtensionModule> modules = RongExtensionManager.getInstance().getExtensionModules();  
	        IExtensionModule defaultModule = null;  
	        if (modules != null) {  
	            for (IExtensionModule module : modules) {  
	                if (module instanceof DefaultExtensionModule) {  
	                    defaultModule = module;  
	                    break;  
	                }  
	            }  
	            if (defaultModule != null) {  
	                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);  
	                RongExtensionManager.getInstance().registerExtensionModule(new MessageExtensionModule());  
	            }  
	        }  
			
			// 已登录状态下的 UI 相关监听
			if (currentUser != null) {
				Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
				setupRongListeners();
			}
		}

        // Pairs with ChannelInfo.attach in attachBaseContext, which always runs before onCreate.
        ChannelInfo.init(this);
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// attachBaseContext runs before onCreate, so MultiDex is installed before any class from a
		// secondary dex file is touched.
		MultiDex.install(this);
		
		ChannelInfo.attach(base);
	}

	public static MyApplication getInstance2() {
		return instance2;
	}

	/**
	 * Finds the running process whose pid equals this one and returns its name. It returns null
	 * when the ActivityManager is unavailable or no entry matches.
	 */
	public static String getCurrentProcessName(Context context) {
		int p = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context
				.getSystemService(StringLookup.lookup(""));
		if (am != null) {
			for (ActivityManager.RunningAppProcessInfo info : am
					.getRunningAppProcesses()) {
				if (info.pid == p) {
					return info.processName;
				}
			}
		}
		return null;
	}
	
	/**
	 * loadAssetMap never returns null, so after the first call this always takes the early return,
	 * even when the load failed and gave an empty map.
	 */
	public static HashMap<String, String[]> getLocationCitiesByProvince() {
		if(locationCitiesByProvince != null)
			return locationCitiesByProvince;		
		
		locationCitiesByProvince = loadAssetMap(StringLookup.lookup(""));
		return locationCitiesByProvince;
	}
	
	/**
	 * Same lazy pattern as getLocationCitiesByProvince, but parsed by loadAssetMapAlt.
	 */
	public static HashMap<String, String[]> getCachedMapR() {
		if(cachedMapR != null)
			return cachedMapR;		
		
		cachedMapR = loadAssetMapAlt(StringLookup.lookup(""));
		return cachedMapR;
	}
	
	/**
	 * Computed from getInstance2 on first use. Because only a non-null result is kept, a null
	 * result is recomputed on the next call.
	 */
	public static String getUmengChannel()
	{
		if(umengChannel == null)
			umengChannel = com.umeng.analytics.a.b(getInstance2());
		return umengChannel;
	}

	/**
	 * 更新当前用户的余额和语音币（为空的不变）
	 */
	public static void updateBalance(Double balance, Double voiceCoin) {
		if (currentUser == null)
			return;
		if (balance != null)
			currentUser.setBalance(balance.longValue());
		if (voiceCoin != null)
			currentUser.setVoiceCoin(voiceCoin);
	}

	/**
	 * 客户端信息：厂商、型号和系统版本
	 */
	public static String getClientInfo() {
		return DeviceInfo.collect();
	}

	/**
	 * 当前用户id，未登录时为null
	 */
	public static Long getCurrentUserId() {
		return currentUser == null ? null : currentUser.getUserId();
	}

	/**
	 * Each getter in this run reads one preference by a fixed key through PrefUtils on every call,
	 * with no caching in this class.
	 */
	public static String getSavedTextF() {
		return PrefUtils.loadString(StringLookup.lookup(""));
	}

	public static String getSavedTextG() {
		return PrefUtils.loadString(StringLookup.lookup(""));
	}

	public static String getSavedTextH() {
		return PrefUtils.loadString(StringLookup.lookup(""));
	}

	public static String getSavedTextI() {
		return PrefUtils.loadString(StringLookup.lookup(""));
	}

	public static String getSavedTextJ() {
		return PrefUtils.loadString(StringLookup.lookup(""));
	}

	public static String getSavedTextK() {
		return PrefUtils.loadString(StringLookup.lookup(""));
	}

	public static long getSavedLongL() {
		return PrefUtils.loadLong(StringLookup.lookup(""));
	}

	public static String getSavedLatitude() {
		return PrefUtils.loadString(StringLookup.lookup(""));
	}

	public static String getSavedLongitude() {
		return PrefUtils.loadString(StringLookup.lookup(""));
	}

	public static String getSavedCity() {
		return PrefUtils.loadString(StringLookup.lookup(""));
	}

	public static String getSavedCityCode() {
		return PrefUtils.loadString(StringLookup.lookup(""));
	}

	public static String getSavedProvinceCode() {
		return PrefUtils.loadString(StringLookup.lookup(""));
	}

	public static String getSavedPhone() {
		return PrefUtils.loadString(StringLookup.lookup(""));
	}

	public static String getSavedNickname() {
		return PrefUtils.loadString(StringLookup.lookup(""));
	}

	public static String getSavedAvatar() {
		return PrefUtils.loadString(StringLookup.lookup(""));
	}

	public static String getProvince() {
		return PrefUtils.loadString(StringLookup.lookup(""));
	}

	public static String getCity() {
		return PrefUtils.loadString(StringLookup.lookup(""));
	}

	public static String getLatitude() {
		return PrefUtils.loadString(StringLookup.lookup(""));
	}

	public static String getLongitude() {
		return PrefUtils.loadString(StringLookup.lookup(""));
	}

	public static String getLocation() {
		return PrefUtils.loadString(StringLookup.lookup(""));
	}

	public static Long getSavedUserId() {
		return PrefUtils.loadLong(StringLookup.lookup(""));
	}

	public static void saveUserIdPref(Long userId) {
		PrefUtils.saveLong(StringLookup.lookup(""),
				userId);
	}

	public static String getSavedTextM() {
		return PrefUtils.loadString(StringLookup.lookup(""));
	}

	public static void saveSavedText(String text) {
		PrefUtils.saveString(StringLookup.lookup(""), text);
	}

	/**
	 * 重新加载闪屏
	 */
	public static void restartLoadingScreen(Activity fa) {
		if(fa instanceof LoadingActivity) {
			fa.finish();
			exitApp(fa);
		}
		else {
		PrefUtils.saveBoolean(StringLookup.lookup(""), true);
		Intent i = new Intent(fa, LoadingActivity.class);
		i.putExtra(StringLookup.lookup(""), true);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		fa.startActivity(i);
		fa.finish();
		}
	}

	/**
	 * 当前用户标识，未登录时为null
	 */
	public static String getCurrentUserKey() {
		// Uses the user's phone as the key and returns null when logged out.
		return currentUser == null ? null : currentUser.getPhone();
	}

	/**
	 * Passes currentUser.getCity() to RongIM.connect as the connection token. Exceptions thrown
	 * while starting the connection, including a null currentUser, are logged and swallowed.
	 * Asynchronous failures arrive through onTokenIncorrect and onError, which only log.
	 */
	public static void connectRongIm() {
		try {
			//建立连接
			RongIM.connect(MyApplication.currentUser.getCity(), new RongIMClient.ConnectCallback() {
				@Override
				public void onSuccess(String userId) {
					// Listeners are installed only after a successful connect, so a failed connect
					// leaves message receiving and unread counting without handlers.
					handleConnected(userId);
				}
	
				public void handleConnected(String userId) 
				{
					Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
					
					//接受实时消息，处理命令
					RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
	
						@Override
						public boolean onReceived(Message message, int left) {
							if(TextUtils.equals(message.getObjectName(), StringLookup.lookup(""))) {
								CommandMessage ct = (CommandMessage)message.getContent();
								CommandMessageHandler.dispatchCommand(message, ct);
								return false;
							}
							
							// The sender id is a string, so the numeric user id is turned into its
							// decimal text before comparing; a user id of 12345 matches only the
							// sender "12345".
							if(!TextUtils.equals(message.getSenderUserId(), ""+currentUser.getUserId()))
							{
								Logger.log(StringLookup.lookup(""), StringLookup.lookup("")+message.getSenderUserId());
								if(MessageRecall.handleCommand(message, left))
									return true;
								
								PrefUtils.saveBoolean(StringLookup.lookup(""), true);
								//同步消息
								ConversationHelper.receiveMessage(message);
							}									
							Intent i = new Intent(StringLookup.lookup(""));
							getInstance2().sendBroadcast(i);					
							return false;
						}
					});

					//设置连接状态变化的监听器.
					RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
						
						@Override
						public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
							// Only the CONNECTED status notifies ChatSender; every other status
							// change is ignored.
							if(status == ConnectionStatus.CONNECTED)
								ChatSender.getInstance().onConnected();
						}
					});

					RongIM.getInstance().addUnReadMessageCountChangedObserver(new IUnReadMessageObserver() {
						
						@Override
						public void onCountChanged(int count) {
							PrefUtils.saveInt(StringLookup.lookup(""), count);
							FloatingViewManager.refresh(FloatingViewManager.current);
						}
					}, Conversation.ConversationType.PRIVATE);
					
					// 根据保存的标记向客服会话插入提示消息
					String key = StringLookup.lookup("");
					if(PrefUtils.contains2(key))
					{
						int v = PrefUtils.loadInt(key);
						if(v == 1) {
							InformationNotificationMessage informationMessage = InformationNotificationMessage.obtain(StringLookup.lookup(""));
							RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE, StringLookup.lookup(""), StringLookup.lookup(""), informationMessage, null);
						}
						else if(v == 2){
							InformationNotificationMessage informationMessage = InformationNotificationMessage.obtain(StringLookup.lookup(""));
							RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE, StringLookup.lookup(""), StringLookup.lookup(""), informationMessage, null);
							RongIM.getInstance().setConversationToTop(Conversation.ConversationType.CUSTOMER_SERVICE, StringLookup.lookup(""), true, null);
						}						
						PrefUtils.remove2(key);
					}
				}
	
				@Override
				public void onTokenIncorrect() {
					Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
				}
	
				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
				}
			});
		} catch (Exception e) {
			Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
			e.printStackTrace();
		}
	}
	
	/**
	 * Needs a non-empty getCity value because connectRongIm uses it as the token. The connect call
	 * is asynchronous, so the UI listeners below are installed before the connection finishes.
	 * These are global SDK settings, so a second call replaces them.
	 */
	public static void setupRongListeners() {
		if(currentUser == null || currentUser.getCity() == null || currentUser.getCity().length() <= 0)
			return;
		
		connectRongIm();

		// RongCloud 会话界面行为
		RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {

			@Override
			public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType,
					UserInfo userInfo) {
				return false;
			}

			@Override
			public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType,
					UserInfo userInfo) {
				// Ids up to 10000, and ids that are not numbers, return false so the SDK's default
				// handling applies; "10000" is left alone while "10001" opens a profile page.
				try {
					if(Long.parseLong(userInfo.getUserId())<=10000)
						return false;
				}
				catch(Exception e) {
					return false;
				}

				Intent tempi = new Intent();
				if(Long.parseLong(userInfo.getUserId()) == MyApplication.currentUser.getUserId()) {
					tempi.setClass(context, MeHomeActivity.class);
					tempi.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
					context.startActivity(tempi);
				}
				else {
					// The other user's id is saved to a preference rather than put in the Intent
					// before OthersHomeActivity starts.
					PrefUtils.saveLong(StringLookup.lookup(""), Long.parseLong(userInfo.getUserId()));
					tempi.setClass(context, OthersHomeActivity.class);
					tempi.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
					context.startActivity(tempi);
				}

				return true;
			}

			@Override
			public boolean onMessageLongClick(Context context, View view, Message message) {
				return false;
			}

			@Override
			public boolean onMessageLinkClick(Context context, String link) {
				// Only links that pass both prefix checks and the suffix check are handled here;
				// true is returned for all of them so the SDK does not open them, and false for
				// every other link.
				if((link.startsWith(StringLookup.lookup("")) || link.startsWith(StringLookup.lookup(""))) && link.endsWith(StringLookup.lookup("")))
				{
					//已下载完成：安装、启动
					String fileName = StringLookup.lookup("") + link.substring(link.lastIndexOf(StringLookup.lookup("")) + 1);
					File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
					if(AppUtils.fileExists(f))
					{
						//已安装则启动，否则安装
						String pkg = AppUtils.getApkPackageName(context, f.getPath());
						// An empty package name, for example from an unreadable archive, skips the
						// launch and falls through to the archive-validity check.
						if (! TextUtils.isEmpty(pkg) && AppUtils.isPackageInstalled(context, pkg))
						{
							AppUtils.launchApp(context, pkg);
							AppUtils.removeRegistered(pkg);
						}
						else if (AppUtils.isValidApkArchive(context, f.getPath()))
						{
							AppUtils.installApk(context, Uri.fromFile(f));
							AppUtils.addRegistered(pkg);
						}
					}
					else {
						// With no file yet, a download is queued only when the network is up; both
						// branches show a short toast.
						if(NetworkUtil.isNetworkAvailable(context))
						{
							//开始下载
							AppUtils.enqueueDownload(context, link, f.getName());
							AppUtils.addBlocked(f.getName());

							Toast.makeText(context, StringLookup.lookup(""), Toast.LENGTH_SHORT).show();
						}
						else
							Toast.makeText(context, StringLookup.lookup(""), Toast.LENGTH_SHORT).show();
					}
					return true;
				}
				return false;
			}

			@Override
			public boolean onMessageClick(Context context, View view, Message message) 
			{
				// Only TextMessage and RichContentMessage extras are acted on. Image and voice
				// messages return false at once, so the SDK's default click handling applies to
				// them.
				Boolean cartMsg = false;
				String extra = null;
				MessageContent content = message.getContent();
				if(content instanceof TextMessage) {
					extra = ((TextMessage) content).getExtra();
				}
				else if(content instanceof ImageMessage) {
					((ImageMessage) content).getExtra();
					return false;
				}
				else if(content instanceof VoiceMessage) {
					((VoiceMessage) content).getExtra();
					return false;
				}
				else if(content instanceof RichContentMessage) {
					extra = ((RichContentMessage) content).getExtra();
				}
				// A non-empty extra is passed to ConversationHelper.processOpenActivity; true is
				// returned only when that call reports it handled the click.
				if(extra != null && extra.length() > 0) {
					if(ConversationHelper.processOpenActivity(context, extra, message))
						return true;
				}
				
				return false;
			}
		});

		// RongCloud 会话列表界面行为。
		RongIM.setConversationListBehaviorListener(new RongIM.ConversationListBehaviorListener() {
			@Override
			public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType,
					String targetId) {
				// Uses the same 10000 threshold as onUserPortraitClick. Unlike that handler, this
				// one adds FLAG_ACTIVITY_NEW_TASK to its Intents.
				try {
					if(Long.parseLong(targetId)<=10000)
						return false;
				}
				catch(Exception e) {
					return false;
				}
				
				Intent tempi = new Intent();
				if(Long.parseLong(targetId) == MyApplication.currentUser.getUserId()) {
					tempi.setClass(context, MeHomeActivity.class);
					tempi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

					context.startActivity(tempi);
				} else {
					PrefUtils.saveLong(StringLookup.lookup(""), Long.parseLong(targetId));
					tempi.setClass(context, OthersHomeActivity.class);
					tempi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

					context.startActivity(tempi);
				}
				
				return true;
			}

			@Override
			public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType,
					String targetId) {
				return false;
			}

			@Override
			public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
				return false;
			}

			@Override
			public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
				return false;
			}
		});

		// RongCloud 根据 userId 来获取并设置 UserInfo
		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
			@Override
			public UserInfo getUserInfo(String userId) {
				UserInfo userInfo = null;

				// 个人资料直接读取内存缓存
				if (getCurrentUserId() != null
						&& (getCurrentUserId() + "").equals(userId)) {
					// The logged-in user's display name comes from getProvince and the portrait
					// URI from getSchool.
					userInfo = new UserInfo(currentUser.getUserId() + "",
							currentUser.getProvince(),
							Uri.parse(currentUser.getSchool()));
				} else {
					// 其他用户资料先读内存缓存
					if (userInfoCache.containsKey(userId)) {
						userInfo = userInfoCache.get(userId);
					} else {
						// 网络操作之前，先从本地数据库取
						userInfo = UserInfoDao.findById(userId);
						if (userInfo != null)
							userInfoCache.put(userId, userInfo);
						else {
							// 从服务器获取资料
							HttpUtil httpUtil = new HttpUtil();
							RequestParams params = ServerRequests
									.buildChatUserInfoRequest(userId);
							JSONObject j = httpUtil.get(params.getUrl(), params.getParams()).getJson();
							// Proceeds only when the response is non-null and the looked-up key is
							// present and not null. optString yields an empty string for a missing
							// field, so the name or portrait may be empty rather than null.
							if (j != null && j.isNull(StringLookup.lookup("")) == false) {
								JSONObject userObj = j.optJSONObject(StringLookup.lookup(""));
								String url2 = userObj.optString(StringLookup.lookup(""));
								String name = userObj.optString(StringLookup.lookup(""));
								userInfo = new UserInfo(userId, name,
										Uri.parse(url2));

								// 全局写缓存
								UserInfoDao.save(userInfo);
								userInfoCache.put(userId, userInfo);
							}    
						}
					}
				}
				return userInfo;
			}
		}, true);

		// 设置发送消息监听
		RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {

			@Override
			public boolean onSent(Message message, RongIM.SentMessageErrorCode code) {
				Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
				
				//同步本地消息
				ConversationHelper.markConversationReadFromMessage(message);
				
				return true;
			}

			@Override
			public Message onSend(Message message) {
				Message m = MessageQuota.countMessage(message);
				return m != null ? m : message;
			}
		});

		// RongCloud 注册消息模板
		RongIM.registerMessageTemplate(new TextMessageSpanProvider());
		RongIM.registerMessageTemplate(new RichContentProvider());
		RongContext.getInstance().registerConversationTemplate(new ConversationTemplate());
	}
	
	/**
	 * 缓存个人资料
	 */
	public static void saveUserData() {
		UserSaveData d = new UserSaveData();
		d.user = currentUser;
		d.config = userDataConfig;

		ObjectCache.save(StringLookup.lookup(""), d);
	}

	/**
	 * 注销账号
	 */
	public static void logoutUser() {
		currentUser = null;
		ObjectCache.save(StringLookup.lookup(""), new UserSaveData());
		
        try {
        	RongIM.getInstance().logout();
        	AgoraCallHelper.stopSignalingService();
        }
        catch(Exception e)
        {
    		Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + e.getMessage());
        }       
	}

	/**
	 * 添加activity，放进activity栈中
	 */
	public static void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 移除activity
	 */
	public static void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 结束所有的activitys
	 */
	public static void finishAllActivities() {
		while (activityStack.size() != 0) {
			Activity activity = activityStack.poll();
			if (activity.isFinishing() == false)
				activity.finish();
		}
	}
	
	/**
	 * 退出应用
	 */
	public static void exitApp(Context ctx) {
		if(currentUser != null)
			Analytics.reportExit(currentUser, analyticsEnabled);
	    
	    FloatingViewManager.destroy(FloatingViewManager.current);
		FloatingViewManager.current = null;
		PrefUtils.saveBoolean(StringLookup.lookup(""), false);
		
		finishAllActivities();
		Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
		
		//结束im
		RongIM.getInstance().disconnect();
		//umeng
		MobclickAgent.c(ctx);
		ChannelInfo.release();

		android.os.Process.killProcess(android.os.Process.myPid()); 
	}
	
	/**
	 * 结束所有的activitys, except mainactivity
	 */
	public static void finishActivitiesExceptMain() {
		Class<?>[] excludeArray = new Class<?>[]{NearbyActivity.class, DateListActivity.class
				, HomeActivity.class, MineActivity.class};
		
		for (Activity activity : activityStack) {
			boolean flag = true;
			for(int i=0; i<excludeArray.length; i++)
				if(activity.getClass() == excludeArray[i])
					flag = false;
			if(flag)
				activity.finish();
		}
	} 

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	/**
	 * Keeps the in-memory copy and the cached copy in step.
	 */
	public static void saveJumpMall(JumpMall jm) {
		jumpMall = jm;
		ObjectCache.save(StringLookup.lookup(""), jumpMall);
	}

	/**
	 * Sorts the screen size into short and long sides whatever the orientation; a 1920 by 1080
	 * report gives shortSide 1080 and longSide 1920. The result is published to deviceInfo only
	 * after every field is filled.
	 */
	private void initDeviceInfo() {
		ScreenInfo d = new ScreenInfo();

		DisplayMetrics dm = getResources().getDisplayMetrics();
		d.density = dm.density;

		// 获取屏幕的宽和高
		WindowManager wm = (WindowManager) getSystemService(StringLookup.lookup(""));
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		if (width < height) {
			d.shortSide = width;
			d.longSide = height;
		} else {
			d.shortSide = height;
			d.longSide = width;
		}
		Logger.log("", StringLookup.lookup("") + width + StringLookup.lookup("") + height + "  "
				+ dm.density);

		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(StringLookup.lookup(""));
		d.deviceId = telephonyManager.getDeviceId();
		d.subscriberId = telephonyManager.getSubscriberId();
		d.extraInfo = DeviceInfo.collect();
		deviceInfo = d;
	}

	/**
	 * 从assets读取列表并缓存
	 */
	public static HashMap<String, String[]> getCachedMapP() {
		if (cachedMapP != null)
			return cachedMapP;

		try {
			String remoteString = FileUtils
					.readString(getInstance2().getAssets().open(
							StringLookup.lookup("")));
			JSONObject result = new JSONObject(remoteString);

			HashMap<String, String[]> newMap = new HashMap<String, String[]>();

			JSONArray jsonArray = result.optJSONArray(StringLookup.lookup(""));
			for (int idx = 0; idx < jsonArray.length(); idx++) {
				JSONObject o = jsonArray.optJSONObject(idx);

				JSONArray jsonArray22 = o.optJSONArray(StringLookup.lookup(""));
				String[] strs = new String[jsonArray22.length()];
				for (int k = 0; k < jsonArray22.length(); k++) {
					strs[k] = jsonArray22.optString(k);
				}

				newMap.put(o.optString(StringLookup.lookup("")), strs);
			}

			cachedMapP = newMap;
		} catch (Exception e) {
			Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
			cachedMapP = new HashMap<String, String[]>();
		}

		return cachedMapP;
	}
	
	/**
	 * 从assets文件读取列表，失败时返回空表
	 * @param fileName assets中的文件名
	 */
	public static HashMap<String, String[]> loadAssetMap(String fileName) {
		HashMap<String, String[]> newMap = null;
		
		try {
			String remoteString = FileUtils
					.readString(getInstance2().getAssets().open(fileName));
			JSONObject result = new JSONObject(remoteString);

			newMap = new HashMap<String, String[]>();

			JSONArray jsonArray = result.optJSONArray(StringLookup.lookup(""));
			for (int idx = 0; idx < jsonArray.length(); idx++) {
				JSONObject o = jsonArray.optJSONObject(idx);

				JSONArray jsonArray22 = o.optJSONArray(StringLookup.lookup(""));
				String[] strs = new String[jsonArray22.length()];
				for (int k = 0; k < jsonArray22.length(); k++) {
					strs[k] = jsonArray22.optString(k);
				}

				newMap.put(o.optString(StringLookup.lookup("")), strs);
			}

		} catch (Exception e) {
			newMap = new HashMap<String, String[]>();
		}

		return newMap;
	}
	
	/**
	 * Follows the same steps as loadAssetMap, with the keys it reads coming from its own
	 * StringLookup calls.
	 */
	public static HashMap<String, String[]> loadAssetMapAlt(String fileName) {
		HashMap<String, String[]> newMap = null;
		
		try {
			String remoteString = FileUtils
					.readString(getInstance2().getAssets().open(fileName));
			JSONObject result = new JSONObject(remoteString);

			newMap = new HashMap<String, String[]>();

			JSONArray jsonArray = result.optJSONArray(StringLookup.lookup(""));
			for (int idx = 0; idx < jsonArray.length(); idx++) {
				JSONObject o = jsonArray.optJSONObject(idx);

				JSONArray jsonArray22 = o.optJSONArray(StringLookup.lookup(""));
				String[] strs = new String[jsonArray22.length()];
				for (int k = 0; k < jsonArray22.length(); k++) {
					strs[k] = jsonArray22.optString(k);
				}

				newMap.put(o.optString(StringLookup.lookup("")), strs);
			}

		} catch (Exception e) {
			newMap = new HashMap<String, String[]>();
		}

		return newMap;
	}

	/**
	 * The icon resources are keyed by category id; id 12 has no entry, so callers that unbox the
	 * looked-up value must handle null.
	 */
	private void initCategoryIcons() {
		HashMap<Integer, Integer> iconMaps = new HashMap<Integer, Integer>();
		iconMaps.put(0, R.drawable.icon_custom);
		iconMaps.put(1, R.drawable.icon_dining);
		iconMaps.put(2, R.drawable.icon_movie);
		iconMaps.put(3, R.drawable.icon_ktv);
		iconMaps.put(4, R.drawable.icon_sport);
		iconMaps.put(5, R.drawable.icon_game);
		iconMaps.put(6, R.drawable.icon_bar);
		iconMaps.put(7, R.drawable.icon_travel);
		iconMaps.put(8, R.drawable.icon_savor);
		iconMaps.put(9, R.drawable.icon_show);
		iconMaps.put(10, R.drawable.icon_study);
		iconMaps.put(11, R.drawable.icon_skill);

		// 奢饰玩健冒
		iconMaps.put(13, R.drawable.icon_shopping);
		iconMaps.put(14, R.drawable.icon_play);
		iconMaps.put(15, R.drawable.icon_holiday);
		iconMaps.put(16, R.drawable.icon_beauty_health);
		iconMaps.put(17, R.drawable.icon_adventure);

		categoryIcons = iconMaps;
	}
	
	/**
	 * Holds the same entries as categoryIcons but in a separate map, so a change to one does not
	 * show in the other.
	 */
	private void initCategoryIconsAlt() {
		HashMap<Integer, Integer> iconMaps = new HashMap<Integer, Integer>();
		iconMaps.put(0, R.drawable.icon_custom);
		iconMaps.put(1, R.drawable.icon_dining);
		iconMaps.put(2, R.drawable.icon_movie);
		iconMaps.put(3, R.drawable.icon_ktv);
		iconMaps.put(4, R.drawable.icon_sport);
		iconMaps.put(5, R.drawable.icon_game);
		iconMaps.put(6, R.drawable.icon_bar);
		iconMaps.put(7, R.drawable.icon_travel);
		iconMaps.put(8, R.drawable.icon_savor);
		iconMaps.put(9, R.drawable.icon_show);
		iconMaps.put(10, R.drawable.icon_study);
		iconMaps.put(11, R.drawable.icon_skill);

		// 奢饰玩健冒
		iconMaps.put(13, R.drawable.icon_shopping);
		iconMaps.put(14, R.drawable.icon_play);
		iconMaps.put(15, R.drawable.icon_holiday);
		iconMaps.put(16, R.drawable.icon_beauty_health);
		iconMaps.put(17, R.drawable.icon_adventure);

		categoryIconsAlt = iconMaps;
	}
	
	/**
	 * Ids 0 to 11 map to pressed button drawables and ids 13 to 17 to date-state drawables; id 12
	 * is absent here too.
	 */
	private void initCategoryPressedIcons() {
		HashMap<Integer, Integer> iconMaps = new HashMap<Integer, Integer>();
		iconMaps.put(0, R.drawable.btn_class_icon_custom_pressed);
		iconMaps.put(1, R.drawable.btn_class_icon_dining_pressed);
		iconMaps.put(2, R.drawable.btn_class_icon_movie_pressed);
		iconMaps.put(3, R.drawable.btn_class_icon_ktv_pressed);
		iconMaps.put(4, R.drawable.btn_class_icon_sport_pressed);
		iconMaps.put(5, R.drawable.btn_class_icon_game_pressed);
		iconMaps.put(6, R.drawable.btn_class_icon_bar_pressed);
		iconMaps.put(7, R.drawable.btn_class_icon_travel_pressed);
		iconMaps.put(8, R.drawable.btn_class_icon_savor_pressed);
		iconMaps.put(9, R.drawable.btn_class_icon_show_pressed);
		iconMaps.put(10, R.drawable.btn_class_icon_study_pressed);
		iconMaps.put(11, R.drawable.btn_class_icon_skill_pressed);

		// 奢饰玩健冒
		iconMaps.put(13, R.drawable.icon_state_date_shopping);
		iconMaps.put(14, R.drawable.icon_state_date_play);
		iconMaps.put(15, R.drawable.icon_state_date_holiday);

		iconMaps.put(16, R.drawable.icon_state_date_beauty_health);
		iconMaps.put(17, R.drawable.icon_state_date_adventure);

		categoryPressedIcons = iconMaps;
	}

	/**
	 * Key 0 uses pic_custom1, the same drawable as key 0 in categoryPicIcons.
	 */
	private void initCategoryDateIcons() {
		HashMap<Integer, Integer> iconMaps = new HashMap<Integer, Integer>();
		iconMaps.put(0, R.drawable.pic_custom1);//预览图
		iconMaps.put(1, R.drawable.pic_dining);
		iconMaps.put(2, R.drawable.pic_movie);
		iconMaps.put(3, R.drawable.pic_ktv);
		iconMaps.put(4, R.drawable.pic_sport);
		iconMaps.put(5, R.drawable.pic_game);
		iconMaps.put(6, R.drawable.pic_bar);
		iconMaps.put(7, R.drawable.pic_travel);
		iconMaps.put(8, R.drawable.pic_savor);
		iconMaps.put(9, R.drawable.pic_show);
		iconMaps.put(10, R.drawable.pic_study);
		iconMaps.put(11, R.drawable.pic_skill);

		// 奢饰玩健冒
		iconMaps.put(13, R.drawable.pic_shopping);
		iconMaps.put(14, R.drawable.pic_play);
		iconMaps.put(15, R.drawable.pic_holiday);
		iconMaps.put(16, R.drawable.pic_beauty_health);
		iconMaps.put(17, R.drawable.pic_adventure);

		categoryDateIcons = iconMaps;
	}
	
	/**
	 * Only ids 0 to 2 exist here, so any other id looks up to null.
	 */
	private void initCategoryPicIcons() {
		HashMap<Integer, Integer> iconMaps = new HashMap<Integer, Integer>();
		iconMaps.put(0, R.drawable.pic_custom1);//预览图
		iconMaps.put(1, R.drawable.pic_custom2);
		iconMaps.put(2, R.drawable.pic_custom3);

		categoryPicIcons = iconMaps;
	}
	
	/**
	 * 返回当前程序版本号
	 */
	public int getVersionCode() {
		int versionCode = 100;
		try {
			versionCode = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	/**
	 * 返回当前程序版本名
	 */
	public String getVersionName() {
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * True when status is 0 or height is positive. With status 1 and height 3 it is true; with a
	 * null status and height 0 it is false. currentUser must be non-null.
	 */
	public static boolean isVipUser() {
		return  (currentUser.getStatus() != null && currentUser.getStatus() == 0)
				|| (currentUser.getHeight() != null && currentUser.getHeight() > 0);
	}	
	
	/**
	 * Checks only the positive-height condition of isVipUser, and returns false when logged out.
	 */
	public static boolean isMemberActive() {
		return  (currentUser != null && currentUser.getHeight() != null && currentUser.getHeight() > 0);
	}
	
	/**
	 * 服务端是否开通了语音通话
	 */
	public static boolean isVoiceCallEnabled() {
		return userDataConfig != null && userDataConfig.isCallEnabled();
	}

	/**
	 * 隐藏付费功能时不能送礼
	 */
	public static boolean isGiftDisabled() {
		return userDataConfig != null && userDataConfig.isPayHidden();
	}

	/**
	 * 回复约会后更新剩余和已用的回复次数
	 */
	public static void setReplyLimit(double remain, double limit) {
		userDataConfig.setReplyDateNum((int) remain);
		userDataConfig.setReplyDateUsed((int) (limit - remain));
	}

	/**
	 * True only when the config exists and its cache size is exactly 0.
	 */
	public static boolean isDataConfigEnabled() {
		return (userDataConfig != null && userDataConfig.getCacheSize() == 0);
	}
	
	/**
	 * A null or NaN coordinate leaves the old value in place. The user data is saved even when
	 * neither coordinate changed, and currentUser must be non-null.
	 */
	public static void updateLocation(Double longitude, Double latitude)
	{
		if(longitude != null && !longitude.isNaN())
			MyApplication.currentUser.setLongitude(longitude);
		if(latitude != null && !latitude.isNaN())
			MyApplication.currentUser.setLatitude(latitude);
		
		saveUserData();
	}

}
