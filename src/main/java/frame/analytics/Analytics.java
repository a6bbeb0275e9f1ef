/*
 * Counts events in one shared LocalMicrospot and asks MyBackService to upload them, by starting
 * the service with an upload intent that carries the user and a begin-or-exit flag. A request is
 * dropped when the caller passes enabled as false or while uploading is true.
 */
package frame.analytics;

import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.User;

import frame.analytics.service.MyBackService;
import frame.base.FrameApplication;
import frame.log.Logger;

/**
 * 应用自己的统计：记下统计点，交给 MyBackService 上传
 */
public class Analytics {

	/** 正在上传，上传结束前不再发起 */
	public static volatile boolean uploading = false;

	/**
	 * The single instance behind getMicrospot, shared by every caller that records or clears
	 * events.
	 */
	private static final LocalMicrospot microspot = new LocalMicrospot();

	public static LocalMicrospot getMicrospot() {
		return microspot;
	}

	/**
	 * 上传成功后清掉已上传的统计点
	 */
	public static void clearCache() {
		microspot.clear();
	}

	public static void markUploadSuccess() {
		Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
	}

	/**
	 * 上传失败，统计点留到下次上传
	 */
	public static void markUploadFailure() {
		Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
	}

	public static void report(User user, boolean enabled) {
		upload(user, enabled, true);
	}

	public static void reportUser(User user, boolean enabled) {
		upload(user, enabled, true);
	}

	public static void reportExit(User user, boolean enabled) {
		upload(user, enabled, false);
	}

	public static void onLogout(User user, boolean enabled) {
		upload(user, enabled, false);
	}

	/**
	 * 让 MyBackService 上传统计点
	 * 
	 * @param isBegin 是开始使用（否则是退出）
	 */
	private static void upload(User user, boolean enabled, boolean isBegin) {
		// A dropped request is not queued; the counts simply stay in the microspot.
		if (!enabled || uploading) {
			return;
		}
		// The application instance serves as the context, so no activity is needed to start the
		// service.
		Context context = FrameApplication.getInstance();
		Intent intent = new Intent(context, MyBackService.class);
		intent.setAction(MyBackService.ACTION_UPLOAD_SPOT);
		intent.putExtra(StringLookup.lookup(""), user);
		// report and reportUser pass true here; reportExit and onLogout pass false.
		intent.putExtra(StringLookup.lookup(""), isBegin);
		context.startService(intent);
	}
}
