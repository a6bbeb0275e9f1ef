/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.notification.MessageNotificationManager: posts a system
 * notification for a message, unless its conversation is open on screen; tapping it opens the conversation.
 */
package io.rong.imkit.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class MessageNotificationManager {
    private static final String CHANNEL_ID = "rc_notification";
    private static final MessageNotificationManager instance = new MessageNotificationManager();

    public static MessageNotificationManager getInstance() {
        return instance;
    }

    public void notifyIfNeed(Context context, Message message, int notificationId) {
        if (context == null || message == null
                || ConversationFragment.isShowing(message.getConversationType(), message.getTargetId())) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        UserInfo userInfo = RongIM.getInstance().getUserInfo(message.getSenderUserId());
        String title = userInfo != null && userInfo.getName() != null ? userInfo.getName() : message.getSenderUserId();
        Intent intent = new Intent(Intent.ACTION_VIEW, RongIM.buildConversationUri(context,
                message.getConversationType(), message.getTargetId(), title));
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                        : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(RongIM.getContentSummary(message.getContent()))
                .setContentIntent(pending)
                .setAutoCancel(true);
        manager.notify(notificationId, builder.build());
    }
}
