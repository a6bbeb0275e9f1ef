/*
 * Keeps a free-messaging quota for the current user: a cap on how many distinct targets may be
 * messaged and on how many messages each target may get. Counts live in a map saved through
 * ObjectCache under countStoreKey plus the current user id, keyed by targetCountKey plus user id
 * plus target id. canSendMore only reads that map. countMessage increments it, saves it, writes a
 * JSON extra into the message so a message that already has an extra is skipped, and reacts in the
 * chat screen when a target's count reaches the limit. showLimitDialog shows a quota prompt at
 * most once per user.
 */
package cn.pelderix.meetoftuhao.module.message.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.chat.ChatSender;
import cn.pelderix.meetoftuhao.module.base.view.FreeLimitPromptDialog;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.ConversationHelper;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.log.ObjectCache;
import frame.log.PrefUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.HashMap;
import java.util.Map;

public class MessageQuota {
    public static final String countStoreKey = StringLookup.lookup("");
    public static final String targetCountKey = StringLookup.lookup("");

    /**
     * Returns true, so the target is not counted, when targetId equals the looked-up id, cannot be
     * parsed, or parses to 10000 or less. For example "10001" gives false, while "abc" gives true
     * because uid stays 0.
     */
    public static boolean isUnderLimit(String targetId) {
        boolean exempt = true;
        if (!TextUtils.equals(targetId, StringLookup.lookup(""))) {
            long uid = 0;
            try {
                uid = Long.parseLong(targetId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (uid > 10000) {
                exempt = false;
            }
        }
        return exempt;
    }

    /**
     * All five conditions must hold, so a zero in either limit, a user type other than 1, or an
     * active membership turns counting off.
     */
    public static boolean shouldCount(String targetId) {
        return MyApplication.userDataConfig.getFreeTargetLimit() > 0
                && MyApplication.userDataConfig.getFreeMessageLimit() > 0
                && MyApplication.currentUser.getUserType() == 1
                && !MyApplication.isMemberActive()
                && !isUnderLimit(targetId);
    }

    /**
     * Also returns false when counting does not apply. Example with a message limit of 5 and a
     * target limit of 3, and three targets already stored: a stored target at count 4 gives true,
     * a new target gives 3 - 3 = 0 and therefore false.
     */
    public static boolean canSendMore(String targetId) {
        if (!shouldCount(targetId)) return false;
        ObjectCache<Map<String, Integer>> cache = new ObjectCache<>();
        Map<String, Integer> store = cache.load(countStoreKey + MyApplication.getCurrentUserId());
        if (store == null) store = new HashMap<>();
        String key = targetCountKey + MyApplication.getCurrentUserId() + targetId;
        if ((store.containsKey(key) && store.get(key) < MyApplication.userDataConfig.getFreeMessageLimit())
                || (!store.containsKey(key) && MyApplication.userDataConfig.getFreeTargetLimit() - store.size() > 0)) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when the message already has an extra, when counting does not apply, or when
     * the quota is used up. Otherwise it returns the same message with its extra set.
     */
    public static Message countMessage(Message message) {
        String extra = ConversationHelper.getMessageExtra(message);
        if (!TextUtils.isEmpty(extra) || !shouldCount(message.getTargetId())) return null;
        MessageContent messageContent = message.getContent();
        ObjectCache<Map<String, Integer>> cache = new ObjectCache<>();
        Map<String, Integer> store = cache.load(countStoreKey + MyApplication.getCurrentUserId());
        if (store == null) store = new HashMap<>();
        String key = targetCountKey + MyApplication.getCurrentUserId() + message.getTargetId();
        // Same two cases as canSendMore, but here they change the map: a known target is
        // incremented, and a new target is added with 1 while distinct-target slots remain.
        if (store.containsKey(key) && store.get(key) < MyApplication.userDataConfig.getFreeMessageLimit()) {
            store.put(key, store.get(key) + 1);
        } else if (!store.containsKey(key) && MyApplication.userDataConfig.getFreeTargetLimit() - store.size() > 0) {
            store.put(key, 1);
        } else {
            return null;
        }
        // The new count is saved before any UI step or tagging, so it is kept whatever the later
        // branches do.
        ObjectCache.save(countStoreKey + MyApplication.getCurrentUserId(), store);
        // A per-user, per-target string from preferences. It is used as an ObjectCache key to drop
        // a cached entry and is also passed to sendLimitTip.
        String pushUrl = PrefUtils.loadString(StringLookup.lookup("") + MyApplication.getCurrentUserId().longValue() + message.getTargetId());
        ObjectCache<Object> pushCache = new ObjectCache<>();
        if (pushCache.load(pushUrl) != null) {
            ObjectCache.remove(pushUrl);
        }
        // 额度用完且聊天页在前台
        if (store.get(key) >= MyApplication.userDataConfig.getFreeMessageLimit() && (TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance2()), ChatFragmentActivity.class.getCanonicalName())
                || BaseActivity.currentActivity instanceof ChatFragmentActivity)) {
            // Text: hides the keyboard and then sends the limit tip. Voice: sends the tip only.
            // Image: finishes the current chat activity and reopens the private chat with a title
            // loaded from preferences.
            if (messageContent instanceof TextMessage) {
                hideKeyboard((Activity) ChatFragmentActivity.currentActivity);
                ChatSender.getInstance().sendLimitTip(pushUrl);
            } else if (messageContent instanceof VoiceMessage) {
                ChatSender.getInstance().sendLimitTip(pushUrl);
            } else if (messageContent instanceof ImageMessage) {
                ((ChatFragmentActivity)BaseActivity.currentActivity).finish();
                RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity, message.getTargetId() + "", PrefUtils.loadString(StringLookup.lookup("")));
            }
        }
        // The extra is set on each counted message, and the isEmpty(extra) check at the top of
        // countMessage then makes a second pass return null without counting it again.
        String messageExtra = JsonBuilder.buildTextJson(StringLookup.lookup(""));
        if (messageContent instanceof TextMessage) {
            ((TextMessage) messageContent).setExtra(messageExtra);
        } else if (messageContent instanceof VoiceMessage) {
            ((VoiceMessage) messageContent).setExtra(messageExtra);
        } else if (messageContent instanceof ImageMessage) {
            ((ImageMessage) messageContent).setExtra(messageExtra);
        }
        message.setContent(messageContent);
        return message;
    }

    /**
     * peekDecorView can return null before the window's decor exists; the null checks then skip
     * hiding.
     */
    public static void hideKeyboard(Activity activity) {
        View v = activity.getWindow().peekDecorView();
        InputMethodManager im = (InputMethodManager) activity.getSystemService(StringLookup.lookup(""));
        if (null != v && null != im) {
            im.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * The once-per-user flag is cleared before the limit check, so limits of 100 or more still use
     * up the single showing without any dialog appearing.
     */
    public static void showLimitDialog(Activity activity) {
        if (!PrefUtils.loadBooleanOr(StringLookup.lookup("") + MyApplication.getCurrentUserId(), true)) return;

        PrefUtils.saveBoolean(StringLookup.lookup("") + MyApplication.getCurrentUserId(), false);
        if (MyApplication.userDataConfig.getFreeTargetLimit() >= 100 || MyApplication.userDataConfig.getFreeMessageLimit() >= 100) return;

        FreeLimitPromptDialog dialog = new FreeLimitPromptDialog(activity);
        dialog.showLimitPrompt(MyApplication.userDataConfig.getFreeTargetLimit(), MyApplication.userDataConfig.getFreeMessageLimit());
        dialog.show();
    }
}
