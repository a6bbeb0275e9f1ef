/*
 * Static gates and entry points for signaling. Being ready requires API 16 and an enabled user
 * config flag. Plugin readiness also requires the plugin to be installed through PluginLoader. The
 * service is started by Intent or logged out through its static agoraSignal, which is null when no
 * session exists.
 */
package cn.pelderix.meetoftuhao.module.agoracall.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.module.agoracall.download.PluginLoader;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.qihoo360.replugin.RePlugin;

import frame.log.Logger;

/**
 * 声网私信的相关帮助类
 *
 */
public class AgoraCallHelper {

	/**
	 * 声网私信的必备条件
	 * SDK版本 >= 4.1
	 */
	public static boolean isSdkSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN; // 16代表4.1
	}
	
	/**
	 * 声网私信的必备条件
	 * SDK版本 >= 4.1
	 * MyApplication.userDataConfig不为空
	 * MyApplication.userDataConfig.isEnabled()不为空
	 * MyApplication.userDataConfig.isEnabled()==true
	 */
	public static boolean isReady(){
		// isEnabled yields a nullable Boolean, so it is null-checked before unboxing.
		return isSdkSupported() &&
				MyApplication.userDataConfig != null &&
				MyApplication.userDataConfig.isEnabled() != null &&
				MyApplication.userDataConfig.isEnabled();
	}

	/**
	 * 确保插件已下载并连接上RePlugin<br/>
	 * 插件未安装且加载器空闲时开始加载插件
	 */
	public static boolean ensurePluginReady(){
		// Returns true only once the plugin is installed. Otherwise it may start a load that
		// finishes later, so callers must check again.
		if(!isReady()){
			return false;
		}
		
		if(RePlugin.isPluginInstalled(StringLookup.lookup(""))){
			return true;
		}else{
			if(PluginLoader.getInstance().loadState==0){	// 加载器空闲
				PluginLoader.getInstance().loadPlugin(StringLookup.lookup(""), StringLookup.lookup(""));
			}
		}
		
		return false;
	}

	/**
	 * SignalingService未启动时启动它并登录
	 * @param ctx 上下文
	 * @param userId 用户id
     */
	public static void startSignalingService(Context ctx, String userId) {
		if(SignalingService.agoraSignal==null){
			Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
			Intent intent = new Intent(ctx, SignalingService.class);
			// The service gets 1000 here and 1001 from startLoginService, which tells the two
			// requests apart.
			intent.putExtra(StringLookup.lookup(""), 1000);
			intent.putExtra(StringLookup.lookup(""), userId); // 用户id
			ctx.startService(intent);
		}
	}

	/**
	 * 调用Service的logout方法
	 * 正常关闭Signaling
	 */
	public static void stopSignalingService(){
		// Acts only once the plugin is installed and may start a load as a side effect; clearing
		// agoraSignal lets startSignalingService start the service again.
		if(ensurePluginReady()){
			if(SignalingService.agoraSignal!=null && SignalingService.agoraSignal.isOnline() == 1){
				Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
				SignalingService.agoraSignal.logout();
				SignalingService.agoraSignal = null;
			}
		}
	}

	/**
	 * 再登陆<br/>
	 * Service存在但不在线时重新登录
	 * @param ctx 上下文
	 * @param userId 用户id
     */
	public static void startLoginService(Context ctx, String userId){
		// Sends a request only for an existing session whose isOnline result is anything other
		// than 1.
		if (SignalingService.agoraSignal!=null && SignalingService.agoraSignal.isOnline() != 1) {
			Intent sintent = new Intent(ctx, SignalingService.class);
			sintent.putExtra(StringLookup.lookup(""), 1001);
			sintent.putExtra(StringLookup.lookup(""), userId); // 用户id
			ctx.startService(sintent);
		}
	}
}
