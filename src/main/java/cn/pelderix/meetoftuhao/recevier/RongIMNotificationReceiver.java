/*
 * Declares a broadcast receiver whose onReceive does nothing, plus a static helper that shows an
 * IM push message through NotificationHelper.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import io.rong.push.notification.PushNotificationMessage;

/**
 * IM 推送通知：推送消息由推送服务送达；应用自己的推送内容通过 CustomRongNotificationInterface 显示
 */
public class RongIMNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	public static class CustomRongNotificationInterface {

		/** 以应用的通知样式显示一条推送 */
		public static void showNotification(Context context, PushNotificationMessage message) {
			// Passes the sender name and the push content to NotificationHelper, together with the
			// shared NotificationHelper.notificationId.
			NotificationHelper.showNotification(context, message.getSenderName(), message.getPushContent(),
					NotificationHelper.notificationId);
		}
	}
}
