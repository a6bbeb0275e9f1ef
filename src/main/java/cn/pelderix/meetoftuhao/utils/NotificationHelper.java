/*
 * Posts and cancels the app's status-bar notification. showNotification fills in a missing title
 * and builds a PendingIntent that reopens the calling context's class. buildNotification then
 * returns either a legacy Notification, filled by reflection below API 11, or a custom RemoteViews
 * layout built through NotificationCompat. The result is posted under the given id. notifyCooldown
 * and cooldownTimer form a one-second flag shared by all calls: it is set after a post and cleared
 * by the timer.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationHelper {
    private static boolean notifyCooldown = false;
    /**
     * A single background timer thread, created at class load, runs every cooldown reset.
     */
    private static Timer cooldownTimer = new Timer();
    public static int notificationId = 5555;

    public static void showNotification(Context context, String title, String message, int layoutResId) {
        if(TextUtils.isEmpty(title)){
            // An empty or null title falls back to the application label taken from the package
            // manager.
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            title = (String) packageManager.getApplicationLabel(applicationInfo);
        }
        PendingIntent contentIntent = buildPendingIntent(context);
        Notification notification = buildNotification(context, title, contentIntent, message);
        NotificationManager manager = (NotificationManager) context.getSystemService(StringLookup.lookup(""));
        // buildNotification returns null when the reflective legacy path fails; in that case
        // nothing is posted, but the cooldown still starts.
        if (notification != null) {
            // layoutResId serves as the notification id, so a later post with the same value
            // replaces the shown one, and cancelNotification needs that same value.
            manager.notify(layoutResId, notification);
        }

        // Only the first call in a window schedules a reset, so the flag clears one second after
        // the first post, not the last.
        if (!notifyCooldown) {
            cooldownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    notifyCooldown = false;
                }
            }, 1000);
            notifyCooldown = true;
        }
    }

    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(StringLookup.lookup(""));
        manager.cancel(notificationId);
    }

    private static PendingIntent buildPendingIntent(Context context) {
        // The intent targets the context's own class and carries a looked-up action and category.
        // With request code 0 and FLAG_UPDATE_CURRENT, every call reuses one PendingIntent and
        // replaces its extras.
        Intent intent = new Intent(context, context.getClass());
        intent.setAction(StringLookup.lookup(""));
        intent.addCategory(StringLookup.lookup(""));
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static Notification buildNotification(Context context, String title, PendingIntent contentIntent, String message) {
        String packageName = context.getPackageName();
        // The ticker text comes from a string resource found by name at run time. If getIdentifier
        // returns 0, getString throws Resources.NotFoundException.
        int resId = context.getResources().getIdentifier(StringLookup.lookup(""), StringLookup.lookup(""), packageName);
        String alert = context.getResources().getString(resId);
        if (TextUtils.isEmpty(message)) {
            message = context.getString(R.string.custom_notification_default_content);
        }
        Notification notification = null;
        // Below API 11 there is no builder, so a reflected legacy method sets the title, the text
        // and the tap intent.
        if (Build.VERSION.SDK_INT < 11) {
            try {
                notification = new Notification(context.getApplicationInfo().icon, alert, System.currentTimeMillis());
                Method method = Notification.class.getMethod(StringLookup.lookup(""), Context.class,
                        CharSequence.class, CharSequence.class, PendingIntent.class);
                method.invoke(notification, context, title, message, contentIntent);
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                notification.flags = Notification.FLAG_NO_CLEAR;
                notification.defaults = Notification.DEFAULT_LIGHTS;
            } catch (Exception e) {
                e.printStackTrace();
                notification = null;
            }
        } else {
            int icon = context.getApplicationInfo().icon;

            // The custom layout shows the app icon, title, message and a formatted posting time.
            // The small icon is still set on the builder because the status bar needs it.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);
            remoteViews.setImageViewResource(R.id.custom_notification_icon_iv, icon);
            remoteViews.setTextViewText(R.id.custom_notification_title_tv, title);
            remoteViews.setTextViewText(R.id.custom_notification_content_tv, message);
            String time = getCurrentTime();
            remoteViews.setTextViewText(R.id.custom_notification_when_tv, time);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContent(remoteViews);
            builder.setSmallIcon(icon);
            builder.setTicker(alert);
            builder.setContentIntent(contentIntent);
            if (Build.VERSION.SDK_INT >= 21) {
                builder.setFullScreenIntent(null, true);
            }
            // Auto-cancel removes the notification once the user taps it.
            builder.setAutoCancel(true);
            builder.setDefaults(Notification.DEFAULT_LIGHTS);

            notification = builder.build();
        }
        return notification;
    }

    private static String getCurrentTime() {
        long currentTimeMillis = System.currentTimeMillis();
        // Formats the current time with a looked-up pattern in the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat(StringLookup.lookup(""), Locale.getDefault());
        return format.format(new Date(currentTimeMillis));
    }
}
