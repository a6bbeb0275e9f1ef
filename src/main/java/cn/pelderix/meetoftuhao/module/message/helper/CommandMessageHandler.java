/*
 * Routes RongIM command messages by their name to handlers that record call or recall messages in
 * a private conversation, show a notification, open a private chat, launch call, recall and coupon
 * screens, or save a coupon. dispatchCommand is the entry point: it parses the command's data as
 * JSON, and the handlers read fields with opt getters, so missing keys become 0 or empty strings
 * rather than errors. Screens start from BaseActivity.currentActivity when it is set, and
 * otherwise from the MyApplication.getInstance2() context with FLAG_ACTIVITY_NEW_TASK, using a URI
 * built from the package name to open the chat. The call, video and coupon handlers first read the
 * top activity's name and, when it is one of a list of payment, terms, loading and call screens,
 * only log and launch nothing.
 */
package cn.pelderix.meetoftuhao.module.message.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.config.NotificationConfig;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.message.activity.RecallActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.EventDetailsActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipRenewActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.recevier.RongIMNotificationReceiver;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.alipay.sdk.app.H5PayActivity;

import frame.analytics.AnalyticsEvents;
import frame.log.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; it reads the shared statics BaseActivity.currentActivity and the
 * MyApplication fields, and its three synchronized methods share the class lock.
 */
public class CommandMessageHandler {

    /**
     * 信令消息处理
     * @param message 消息
     * @param commandMessage 信令消息
     */
    public static void dispatchCommand(Message message, CommandMessage commandMessage) {
        // The names are tested in order, so only the first matching branch runs; a name that
        // matches none is ignored.
        String name = commandMessage.getName();
        if (TextUtils.equals(name, StringLookup.lookup(""))) {
            AnalyticsEvents.onCallCommand();
            // The call path needs both the plugin check and the user's call setting; if either
            // fails, the same command is handled as a video invite instead.
            if (AgoraCallHelper.ensurePluginReady() && MyApplication.userDataConfig.isCallEnabled()) {
                try {
                    // The data is extended in place before the handoff: two keys get the fixed
                    // values 1 and 0, one gets 22, and three are copied from other keys, with
                    // optLong giving 0 and optString giving an empty string when the source key is
                    // missing; the last key holds MyApplication.getSavedTextI().
                    JSONObject dataJsonObject = new JSONObject(commandMessage.getData());
                    dataJsonObject.put(StringLookup.lookup(""), 1);
                    dataJsonObject.put(StringLookup.lookup(""), dataJsonObject.optLong(StringLookup.lookup("")));
                    dataJsonObject.put(StringLookup.lookup(""), dataJsonObject.optString(StringLookup.lookup("")));
                    dataJsonObject.put(StringLookup.lookup(""), 0);
                    dataJsonObject.put(StringLookup.lookup(""), 22);
                    dataJsonObject.put(StringLookup.lookup(""), dataJsonObject.optString(StringLookup.lookup("")));
                    dataJsonObject.put(StringLookup.lookup(""), MyApplication.getSavedTextI());
                    // The caller id comes from the RongIM message's sender, not from the data.
                    handleSingleCall(dataJsonObject, message.getSenderUserId());
                } catch (JSONException e) {
                    // A malformed payload is only printed, so no call record is made and no screen
                    // opens.
                    e.printStackTrace();
                }
            } else {
                //视频聊
                try {
                    handleVideoCallCommand(new JSONObject(commandMessage.getData()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(name, StringLookup.lookup(""))) {
            showPushNotification(commandMessage.getData());
        } else if (TextUtils.equals(name, StringLookup.lookup(""))) {
            try {
                openPrivateChat(new JSONObject(commandMessage.getData()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(name, StringLookup.lookup(""))) {
            // Unlike the first branch, this one skips the call-setting check and passes the data
            // unchanged; without the plugin the command is dropped.
            if (AgoraCallHelper.ensurePluginReady()) {
                try {
                    handleSingleCall(new JSONObject(commandMessage.getData()), message.getSenderUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(name, StringLookup.lookup(""))) {
            //撤回消息
            if (TextUtils.isEmpty(commandMessage.getData())) {
                // Empty data is only logged, and no message is inserted.
                Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
            } else {
                // Data that fails this JSON check is dropped without a log.
                if (CommonUtils.isValidJson(commandMessage.getData())) {
                    try {
                        insertReceivedMessage(message, new JSONObject(commandMessage.getData()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (TextUtils.equals(name, StringLookup.lookup(""))) {
            //优惠劵
            try {
                // The whole parsed object is handed on; a parse failure means no coupon is saved.
                handleCouponCommand(new JSONObject(commandMessage.getData()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized with openPrivateChat and handleSingleCall, so the top-activity check and the
     * launch decision run one at a time; the lock is released as soon as the download thread
     * starts, not when it finishes.
     */
    private static synchronized void handleVideoCallCommand(JSONObject jsonObject) {
        final String currentActivityName = CommonUtils.getTopActivityName(MyApplication.getInstance2());
        // VideoCallActivity is not in this list, unlike the lists in handleSingleCall and
        // handleCouponCommand, so an invite is still shown while that screen is on top; one entry
        // is the package name plus a looked-up suffix rather than a class name.
        if (TextUtils.equals(currentActivityName, H5PayActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, MyApplication.getInstance2().getPackageName()
                + StringLookup.lookup(""))
                || TextUtils.equals(currentActivityName, QuickPayFcoinActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, VipActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, VipRenewActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, PayActivity1.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, EventDetailsActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, TermsServiceActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, ChatSingleCallActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, LoadingActivity.class.getCanonicalName())) {
            Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + currentActivityName);
        } else {
            // Only when this int field equals 2 is a media url considered; any other value,
            // including 0 for a missing key, launches at once with a null path.
            if (jsonObject.optInt(StringLookup.lookup("")) == 2) {
                AnalyticsEvents.onMediaVideoInvite();
                final String url = jsonObject.optString(StringLookup.lookup(""));
                // An empty url still launches the call screen, just with no media path.
                if (TextUtils.isEmpty(url)) {
                    startVideoCallActivity(currentActivityName, jsonObject, null);
                } else {
                    //缓存开始
                    final MediaCache cache = new MediaCache();
                    // A cached file is reused directly, so no network work happens on this path.
                    if (cache.isCached(url)) {
                        startVideoCallActivity(currentActivityName, jsonObject, cache.getCachePath(url));
                    } else {
                        // Downloading runs on a new thread, and startVideoCallActivity is then
                        // called from that thread with whatever downloadFile returns; the
                        // top-activity name passed along was read before the download began.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String path = cache.downloadFile(url);
                                startVideoCallActivity(currentActivityName, jsonObject, path);
                            }
                        }).start();
                    }
                }
            } else {
                startVideoCallActivity(currentActivityName, jsonObject, null);
            }
        }
    }

    /**
     * Copies three strings and three ints from the JSON (empty or 0 when absent), plus the media
     * path, which may be null, into the extras of the intent for VideoCallActivity.
     */
    private static void startVideoCallActivity(String currentActivityName, JSONObject jsonObject, String path) {
        Intent intent = new Intent()
                .putExtra(StringLookup.lookup(""), jsonObject.optString(StringLookup.lookup("")))
                .putExtra(StringLookup.lookup(""), jsonObject.optString(StringLookup.lookup("")))
                .putExtra(StringLookup.lookup(""), jsonObject.optString(StringLookup.lookup("")))
                .putExtra(StringLookup.lookup(""), jsonObject.optInt(StringLookup.lookup("")))
                .putExtra(StringLookup.lookup(""), jsonObject.optInt(StringLookup.lookup("")))
                .putExtra(StringLookup.lookup(""), jsonObject.optInt(StringLookup.lookup("")))
                .putExtra(StringLookup.lookup(""), path);
        // The private chat is started first and the call screen second, so the call screen ends up
        // above the chat.
        if (BaseActivity.currentActivity != null) {
            // Passing false wakes the screen without vibrating.
            wakeScreenAndVibrate(BaseActivity.currentActivity, false);
            RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity, jsonObject.optString
                    (StringLookup.lookup("")), jsonObject.optString(StringLookup.lookup("")));
            intent.setClass(BaseActivity.currentActivity, VideoCallActivity.class);
            BaseActivity.currentActivity.startActivity(intent);
        } else {
            // The application context may only start activities with FLAG_ACTIVITY_NEW_TASK; the
            // chat is opened by a URI made of a looked-up prefix plus the package name, a
            // looked-up path segment, the lowercased private conversation type and two query
            // parameters from the JSON. If this context is also null, nothing is shown.
            if (MyApplication.getInstance2() != null) {
                wakeScreenAndVibrate(MyApplication.getInstance2(), false);
                MyApplication.getInstance2().startActivity(new Intent()
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(Uri.parse(StringLookup.lookup("") + MyApplication
                                .getInstance2()
                                .getPackageName())
                                .buildUpon()
                                .appendPath(StringLookup.lookup(""))
                                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter(StringLookup.lookup(""),
                                        jsonObject.optString(StringLookup.lookup("")))
                                .appendQueryParameter(StringLookup.lookup(""),
                                        jsonObject.optString(StringLookup.lookup("")))
                                .build()));
                // The same intent prepared above is reused, now bound to the application context
                // and given the new-task flag.
                intent.setClass(MyApplication.getInstance2(), VideoCallActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getInstance2().startActivity(intent);
            }
        }
    }

    private static void showPushNotification(String data) {
        // Nothing is shown when NotificationConfig is disabled.
        if (NotificationConfig.isEnabled()) {
            PushNotificationMessage pushNotificationMessage = new PushNotificationMessage();
            pushNotificationMessage.setConversationType(RongPushClient.ConversationType.NONE);
            // The looked-up default survives only a parse failure; when the data parses but lacks
            // the key, optString replaces it with an empty string.
            String title = StringLookup.lookup("");
            try {
                title = new JSONObject(data).optString(StringLookup.lookup(""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pushNotificationMessage.setPushContent(title);
            // The raw data string, not the parsed title, is stored as the push data for the
            // receiver.
            pushNotificationMessage.setPushData(data);
            pushNotificationMessage.setSenderName(StringLookup.lookup(""));//title
            // The notification uses the current activity when one is set, otherwise the
            // application context, and is skipped if both are null.
            if (BaseActivity.currentActivity != null) {
                RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(BaseActivity.currentActivity,
                        pushNotificationMessage);
            } else {
                if (MyApplication.getInstance2() != null) {
                    RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(MyApplication.getInstance2(),
                            pushNotificationMessage);
                }
            }
        }
    }

    /**
     * Synchronized with the other two call handlers on the class lock.
     */
    private static synchronized void openPrivateChat(JSONObject jsonObject) {
        final String currentActivityName = CommonUtils.getTopActivityName(MyApplication.getInstance2());
        // The screen is woken and the phone vibrates whenever a context is available, even when
        // the chat is not opened because ChatFragmentActivity is already on top.
        if (BaseActivity.currentActivity != null) {
            wakeScreenAndVibrate(BaseActivity.currentActivity, true);
            if (!TextUtils.equals(currentActivityName, ChatFragmentActivity.class.getCanonicalName())) {
                // Two string fields of the JSON are passed to RongIM as the chat's target and
                // title; missing keys become empty strings.
                RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity, jsonObject.optString
                        (StringLookup.lookup("")), jsonObject.optString(StringLookup.lookup("")));
            }
        } else {
            if (MyApplication.getInstance2() != null) {
                wakeScreenAndVibrate(MyApplication.getInstance2(), true);
                if (!TextUtils.equals(currentActivityName,
                        ChatFragmentActivity.class.getCanonicalName())) {
                    // Same chat URI shape as in startVideoCallActivity, needed because no activity
                    // exists to call RongIM's startPrivateChat from.
                    MyApplication.getInstance2().startActivity(new Intent()
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setData(Uri.parse(StringLookup.lookup("") + MyApplication
                                    .getInstance2()
                                    .getPackageName())
                                    .buildUpon()
                                    .appendPath(StringLookup.lookup(""))
                                    .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                    .appendQueryParameter(StringLookup.lookup(""),
                                            jsonObject.optString(StringLookup.lookup("")))
                                    .appendQueryParameter(StringLookup.lookup(""),
                                            jsonObject.optString(StringLookup.lookup("")))
                                    .build()));
                }
            }
        }
    }

    private static void wakeScreenAndVibrate(Context context, boolean vibrate) {
        PowerManager pm = (PowerManager) context.getSystemService(StringLookup.lookup(""));
        // The lock is acquired and released at once: ACQUIRE_CAUSES_WAKEUP turns the screen on at
        // acquire, and releasing right away lets it dim and sleep on the normal timeout instead of
        // keeping it on. It is skipped when the screen is already on.
        @SuppressLint("InvalidWakeLockTag")
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager
                .ACQUIRE_CAUSES_WAKEUP, StringLookup.lookup(""));
        if (!pm.isScreenOn()) {
            wl.acquire();
            wl.release();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) context.getSystemService(StringLookup.lookup(""));
            // hasVibrator exists only from API 11, so older devices vibrate without the check;
            // each pulse lasts 200 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (vibrator.hasVibrator()) {
                    vibrator.vibrate(200);
                }
            } else {
                vibrator.vibrate(200);
            }
        }
    }

    /**
     * The call is recorded in the sender's private conversation before any screen check, so the
     * record exists even when the launch is dropped.
     */
    private static synchronized void handleSingleCall
            (final JSONObject dataJsonObject, final String senderUserId) {
        try {
            // After this key is set, the full JSON is stored as the rich message's extra, and the
            // message has no image url.
            dataJsonObject.put(StringLookup.lookup(""), StringLookup.lookup(""));
            RichContentMessage rich = RichContentMessage.obtain(StringLookup
                    .lookup(""), StringLookup.lookup(""), null);
            rich.setExtra(dataJsonObject.toString());
            // The sender id is both the conversation target and the sender, so the record appears
            // in that user's chat as coming from them.
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, senderUserId,
                    senderUserId, rich, null);
        } catch (JSONException e) {
            // If putting the key fails, the record is skipped but the screen launch below still
            // runs.
            e.printStackTrace();
        }
        final String currentActivityName = CommonUtils.getTopActivityName(MyApplication.getInstance2());
        // This list includes both call screens, so a call arriving while either is on top is only
        // logged.
        if (TextUtils.equals(currentActivityName, H5PayActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, MyApplication.getInstance2().getPackageName()
                + StringLookup.lookup(""))
                || TextUtils.equals(currentActivityName, QuickPayFcoinActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, VipActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, VipRenewActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, PayActivity1.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, EventDetailsActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, TermsServiceActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, VideoCallActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, ChatSingleCallActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, LoadingActivity.class.getCanonicalName())) {
            Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + currentActivityName);
        } else {
            // The chat opens first and ChatSingleCallActivity on top of it, carrying the user bean
            // parsed from the JSON, a true flag and the number 1002.
            if (BaseActivity.currentActivity != null) {
                RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity,
                        dataJsonObject.optString(StringLookup.lookup("")),
                        dataJsonObject.optString(StringLookup.lookup("")));
                BaseActivity.currentActivity.startActivity(new Intent(BaseActivity.currentActivity,
                        ChatSingleCallActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(StringLookup
                                .lookup(""), BeanParser.parseUserBean(dataJsonObject))
                        .putExtra(StringLookup.lookup(""), true)
                        .putExtra(StringLookup.lookup(
                                ""), 1002));
            } else {
                // Without a current activity the chat URI and the call screen are both started
                // from the application context with the new-task flag; unlike the video and chat
                // handlers, this method never wakes the screen.
                if (MyApplication.getInstance2() != null) {
                    MyApplication.getInstance2().startActivity(new Intent()
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setData(Uri.parse(StringLookup.lookup("")
                                    + MyApplication
                                    .getInstance2()
                                    .getPackageName())
                                    .buildUpon()
                                    .appendPath(StringLookup.lookup(""))
                                    .appendPath(Conversation.ConversationType.PRIVATE.getName()
                                            .toLowerCase())
                                    .appendQueryParameter(StringLookup
                                                    .lookup(""),
                                            dataJsonObject.optString(StringLookup.lookup("")))
                                    .appendQueryParameter(StringLookup
                                                    .lookup(""),
                                            dataJsonObject.optString(StringLookup
                                                    .lookup("")))
                                    .build()));
                    MyApplication.getInstance2().startActivity(new Intent(MyApplication
                            .getInstance2(), ChatSingleCallActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra(StringLookup
                                            .lookup(""),
                                    BeanParser.parseUserBean(dataJsonObject))
                            .putExtra(StringLookup.lookup(""), true)
                            .putExtra(StringLookup.lookup(
                                    ""), 1002));
                }
            }
        }
    }

    /**
     * Puts the recall text into the message's private conversation, then asks for the recall
     * screen.
     */
    private static void insertReceivedMessage(Message message, JSONObject data) {
        String currentActivityName = CommonUtils.getTopActivityName(MyApplication.getInstance2());
        // When ChatFragmentActivity is on top and the message's target id equals
        // MyApplication.pendingUrl, the text goes in with insertMessage, without a received status
        // or callback; otherwise it is inserted as incoming with ReceivedStatus(0).
        if (TextUtils.equals(currentActivityName, ChatFragmentActivity.class.getCanonicalName())
                && TextUtils.equals(message.getTargetId(), MyApplication.pendingUrl)) {
            // The message's target id is used as both target and sender, and the original sent
            // time is kept so the text sorts where the command was sent.
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, message
                    .getTargetId(), message.getTargetId(), TextMessage.obtain(data.optString
                    (StringLookup.lookup(""))), message.getSentTime(), null);
        } else {
            // On success the callback marks the new message RECEIVED; errors are ignored, so a
            // failed insert leaves nothing to update.
            RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, message
                            .getTargetId(), message.getTargetId(),
                    new Message.ReceivedStatus(0), TextMessage.obtain(data.optString
                            (StringLookup.lookup(""))), message.getSentTime(), new RongIMClient
                            .ResultCallback<Message>() {
                        @Override
                        public void onSuccess(Message message) {
                            setMessageReceived(message);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }

                        private void setMessageReceived(Message message) {
                            RongIM.getInstance().setMessageSentStatus(message.getMessageId(),
                                    Message
                                            .SentStatus.RECEIVED, null);
                        }
                    });
        }
        // The recall screen is requested in both branches, with the target id and name read from
        // the data rather than from the message.
        showRecallActivity(data.optString(StringLookup.lookup("")),
                data.optString(StringLookup.lookup("")));
    }

    /**
     * Shown only when the keyguard is locked or MyApplication.notifyEnabled is set, and never for
     * an empty target id; for example, an unlocked phone with notifyEnabled false shows nothing.
     */
    public static void showRecallActivity(String targetId, String name) {
        boolean locked = CommonUtils.isKeyguardLocked(MyApplication.getInstance2());
        if ((locked || MyApplication.notifyEnabled) && !TextUtils.isEmpty(targetId)) {
            // The locked state is passed as an extra; the activity-context start has no new-task
            // flag, while the application-context start below needs it.
            if (BaseActivity.currentActivity != null) {
                BaseActivity.currentActivity.startActivity(new Intent(BaseActivity.currentActivity,
                        RecallActivity
                                .class)
                        .putExtra(StringLookup.lookup(""), targetId)
                        .putExtra(StringLookup.lookup(""),
                                name).putExtra(StringLookup.lookup(""), locked));
            } else {
                if (MyApplication.getInstance2() != null) {
                    MyApplication.getInstance2().startActivity(new Intent(MyApplication.getInstance2(),
                            RecallActivity
                                    .class)
                            .putExtra(StringLookup.lookup(""), targetId)
                            .putExtra(StringLookup.lookup(""),
                                    name).putExtra(StringLookup.lookup(""), locked)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }
    }

    /**
     * The coupon JSON is saved first, so it is kept even when the top-activity check below
     * prevents the screen from opening.
     */
    public static void handleCouponCommand(JSONObject data) {
        GainCouponActivity.saveCoupon(data.toString());
        final String currentActivityName = CommonUtils.getTopActivityName(MyApplication.getInstance2());
        // Same blocked list as handleSingleCall, including both call screens.
        if (TextUtils.equals(currentActivityName, H5PayActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, MyApplication.getInstance2().getPackageName()
                + StringLookup.lookup(""))
                || TextUtils.equals(currentActivityName, QuickPayFcoinActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, VipActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, VipRenewActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, PayActivity1.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, EventDetailsActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, TermsServiceActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, VideoCallActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, ChatSingleCallActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, LoadingActivity.class.getCanonicalName())) {
            Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + currentActivityName);
        } else {
            // Even from an activity, GainCouponActivity is started with FLAG_ACTIVITY_NEW_TASK.
            if (BaseActivity.currentActivity != null) {
                BaseActivity
                        .currentActivity
                        .startActivity(new Intent(
                                BaseActivity.currentActivity, GainCouponActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                if (MyApplication.getInstance2() != null) {
                    // Without a current activity, an implicit intent with a looked-up action and
                    // category is sent, so the screen opened is whichever activity's intent filter
                    // matches, not GainCouponActivity by class.
                    MyApplication.getInstance2().startActivity(new Intent()
                            .setAction(StringLookup.lookup(""))
                            .addCategory(StringLookup.lookup(""))
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }
    }
}
