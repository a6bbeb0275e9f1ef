package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.chat.ChatSender;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.InterestListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.VipH5DateListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.user.activity.GiftActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MyFollowsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;

import frame.analytics.AnalyticsTracker;
import frame.log.Logger;
import frame.log.ObjectCache;
import frame.log.PrefUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话消息相关工具
 */
public class ConversationHelper {

    /**
     * Holds one state map per conversation, keyed by a looked-up prefix, then the current user's
     * id, then the peer's id, with no separator between them.
     */
    private static frame.log.ObjectCache<java.util.concurrent.ConcurrentHashMap<String, Object>> cache = new frame.log.ObjectCache<>();
    /**
     * Working reference shared by every accessor below; each method reloads it from cache before
     * use, so between calls it just holds whichever map was touched last.
     */
    private static java.util.concurrent.ConcurrentHashMap<String, Object> conversationCache;

    /**
     * 收到消息，处理相关统计操作
     *
     * @param message
     */
    public static synchronized void receiveMessage(Message message) {
        // Runs before any parsing so the read-flag reset and key resend happen even when the
        // message has no extra or carries bad JSON.
        markConversationRead(message.getSenderUserId());

        String jsonStr = getMessageExtra(message);

        // A message without extra text only logs here; no badge, cache or profile work follows.
        if (TextUtils.isEmpty(jsonStr)) {
            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
            return;
        }
        // Rejects text that CommonUtils does not accept as JSON before the JSONObject constructor
        // sees it.
        if (!CommonUtils.isValidJson(jsonStr)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 包含该字段时不做处理
        if (!jsonObject.isNull(StringLookup.lookup(""))) {
            return;
        }

        // The two branches exclude each other: when this field is present the JSON is handled as
        // badge data; otherwise a second field triggers a profile refresh, and with neither field
        // the message changes nothing.
        if (!jsonObject.isNull(StringLookup.lookup(""))) {
            // Logs the sender id together with the whole JSON before the badge handling.
            Logger.log(StringLookup.lookup("") + message.getSenderUserId() + StringLookup.lookup(""), jsonObject.toString());

            // 处理角标
            handleMessageExtra(jsonObject, message.getSenderUserId());

        } else {

            if (!jsonObject.isNull(StringLookup.lookup(""))) {

                // 更新个人资料
                applyProfileUpdate(jsonObject);
            }
        }

    }

    /**
     * 处理各种角标
     *
     * @param jsonObject
     * @param userId
     */
    private static synchronized void handleMessageExtra(JSONObject jsonObject, String userId) {

        // Parses the JSON into a MessageExtra whose type picks a branch below and which is cached
        // whole under the built key.
        MessageExtra messageExtra = BeanParser.parseMessageExtra(jsonObject);

        // The original type is kept separately because type is overwritten with a cache-key
        // prefix, while checkMessageAlert still needs the original value.
        String extraType = messageExtra.getType();
        // type 先用于判断类型，再作为缓存key的前缀
        String type = extraType;
        if (TextUtils.equals(type, StringLookup.lookup(""))) {
            // setConversationCount writes only when no count is stored yet, so this 0 acts as an
            // initial value and does not overwrite an existing count.
            setConversationCount(userId, 0);
            // A code of 2 additionally fires the special tracking event.
            if (messageExtra.getCode() == 2) {
                AnalyticsTracker.trackSpecial();
            }
            UmengStatistics.reportPageOne();
            type = StringLookup.lookup("");
        }
        else if (TextUtils.equals(type, StringLookup.lookup(""))) {
            // Fires the per-type analytics event at most once per conversation, because
            // markConversationShown sets a flag after reporting.
            markConversationShown(userId);
            type = StringLookup.lookup("");
        }
        else if (TextUtils.equals(type, StringLookup.lookup(""))) {
            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));

            type = StringLookup.lookup("");
        }
        else if (TextUtils.equals(type, StringLookup.lookup(""))) {
            type = StringLookup.lookup("");
        }
        else if (TextUtils.equals(type, StringLookup.lookup(""))) {
            // Through saveConversationFlags the true and false land in the showEmotion and
            // showGallery slots of saveConversationState; the null avatar and text leave those
            // entries untouched.
            saveConversationFlags(userId, null, true, false, null);

            markConversationShown(userId);
            type = StringLookup.lookup("");
        }
        else if (TextUtils.equals(type, StringLookup.lookup(""))) {
            type = StringLookup.lookup("");
        }
        else if (TextUtils.equals(type, StringLookup.lookup(""))) {
            // Same reset as the first branch, but without the page-one report.
            setConversationCount(userId, 0);
            if (messageExtra.getCode() == 2) {
                AnalyticsTracker.trackSpecial();
            }
            type = StringLookup.lookup("");
        }
        else if (TextUtils.equals(type, StringLookup.lookup(""))) {
            type = StringLookup.lookup("");
        }
        else if (TextUtils.equals(type, StringLookup.lookup(""))) {
            type = StringLookup.lookup("");
        } else {
            // Unknown types stop here, so nothing is cached, saved or sent and checkMessageAlert
            // is not reached.
            return;
        }

        // 缓存消息附加信息
        String key = type + MyApplication.currentUser.getUserId().longValue() + userId;
        // Stores the parsed extra under that key so a chat screen holding the key can fetch it.
        ObjectCache.put(key, messageExtra);

        Logger.log(StringLookup.lookup(""), "" + CommonUtils.getTopActivityName(MyApplication.getInstance2()));

        // 保存key值
        PrefUtils.saveString(StringLookup.lookup("") + MyApplication.currentUser.getUserId().longValue() + userId, key);
        // Logs the peer id together with the key that was just saved.
        Logger.log(StringLookup.lookup("") + userId + StringLookup.lookup(""), key);

        // 当前界面为聊天界面时发送key
        if (TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance2()), ChatFragmentActivity.class.getCanonicalName())) {
            ChatSender.getInstance().send(key);
        }

        //判断是否vip统计
        checkMessageAlert(messageExtra, extraType);

    }

    /**
     * 按类型进行统计
     *
     * @param messageExtra
     * @param type
     */
    private static void checkMessageAlert(MessageExtra messageExtra, String type) {

        // Returns without reporting when no extra was parsed.
        if (messageExtra == null) {
            return;
        }
        if (TextUtils.equals(type, StringLookup.lookup(""))) {
            // For this type, page three is reported only when the extra has no tip and the current
            // user is not a VIP.
            if (messageExtra.getTip() == null && !MyApplication.isVipUser()) {
                UmengStatistics.reportPageThree();
            }
        }
        else if (TextUtils.equals(type, StringLookup.lookup(""))) {
            // Starts from a looked-up default and switches to the count's text only when both
            // subject and count are set; for example, a count of 3 gives "3".
            String subject = StringLookup.lookup("");
            if (messageExtra.getSubject() != null && messageExtra.getCount() != null) {
                subject = "" + messageExtra.getCount();
            }
            // Reports page three for non-VIP users whenever the subject text differs from the
            // default.
            if (!MyApplication.isVipUser() && !TextUtils.equals(subject, StringLookup.lookup(""))) {
                UmengStatistics.reportPageThree();
            }
        }

    }

    /**
     * 收到更新个人资料的消息，需要refresh一下数据
     *
     * @param jsonObject
     */
    private static void applyProfileUpdate(JSONObject jsonObject) {
        // The value of this field selects between a job update and a location update; any other
        // value changes nothing.
        String profileJsonStr = jsonObject.optString(StringLookup.lookup(""));
        if (TextUtils.equals(profileJsonStr, StringLookup.lookup(""))) {
            String job = jsonObject.optString(StringLookup.lookup(""));
            // Sets the height to 1 alongside the new job, then persists the whole user.
            MyApplication.currentUser.setHeight(1);
            MyApplication.currentUser.setJob(job);
            MyApplication.saveUserData();
        } else if (TextUtils.equals(profileJsonStr, StringLookup.lookup(""))) {
            // optDouble yields NaN when the field is missing or not numeric, which the checks
            // below filter out.
            Double longitude = jsonObject.optDouble(StringLookup.lookup(""));
            Double latitude = jsonObject.optDouble(StringLookup.lookup(""));

            // 忽略无效的经纬度
            if (!Double.isNaN(longitude) && longitude != 0) {
                MyApplication.currentUser.setLongitude(longitude);
            }
            if (!Double.isNaN(latitude) && latitude != 0) {
                MyApplication.currentUser.setLatitude(latitude);
            }
            MyApplication.saveUserData();
        }
    }

    /**
     * 缓存conversation的一些状态信息
     *
     * @param userId
     * @param avatar
     * @param nickName
     * @param replyDate
     * @param replyId
     * @param toUserId
     * @param showEmotion
     * @param showGallery
     * @param invitationText
     */
    public static void saveConversationState(String userId, String avatar, String nickName, Boolean replyDate, String replyId,
                                             String toUserId, Boolean showEmotion, Boolean showGallery, String invitationText) {
        // Loads the conversation's map or starts an empty one; only non-empty strings and non-null
        // Booleans are written, so null means leave as is and no entry can be cleared through this
        // method.
        conversationCache = cache.get(StringLookup.lookup("") + MyApplication.getCurrentUserId().longValue() + userId);

        if (conversationCache == null) {
            conversationCache = new java.util.concurrent.ConcurrentHashMap<>();
        }
        if (!TextUtils.isEmpty(avatar)) {
            conversationCache.put(StringLookup.lookup(""), avatar);
        }

        if (!TextUtils.isEmpty(nickName)) {
            conversationCache.put(StringLookup.lookup(""), nickName);
        }

        if (replyDate != null) {
            conversationCache.put(StringLookup.lookup(""), replyDate);
        }

        if (!TextUtils.isEmpty(replyId)) {
            conversationCache.put(StringLookup.lookup(""), replyId);
        }
        if (!TextUtils.isEmpty(toUserId)) {
            conversationCache.put(StringLookup.lookup(""), toUserId);
        }
        if (showEmotion != null) {
            conversationCache.put(StringLookup.lookup(""), showEmotion);
        }
        if (showGallery != null) {
            conversationCache.put(StringLookup.lookup(""), showGallery);
        }

        if (!TextUtils.isEmpty(invitationText)) {
            conversationCache.put(StringLookup.lookup(""), invitationText);
        }

        // Puts the map back under the same key so a newly created map becomes visible to later
        // reads.
        cache.put(StringLookup.lookup("") + MyApplication.getCurrentUserId().longValue() + userId, conversationCache);
    }

    /**
     * 缓存conversation的部分状态信息
     */
    public static void saveConversationFlags(String userId, String avatar, Boolean replyDateList, Boolean replyTableList, String nickName) {
        // Argument order shifts: replyDateList fills the showEmotion slot, replyTableList the
        // showGallery slot, and nickName the invitation-text slot, while the nickname slot itself
        // gets null.
        saveConversationState(userId, avatar, null, null, null, null, replyDateList, replyTableList, nickName);
    }

    /**
     * 存储草稿等状态信息
     *
     * @param userId
     * @param invitationText
     * @param draft
     * @param showState
     */
    public static void saveConversationDraft(String userId, String invitationText, String draft, Boolean showState) {
        // Same load-or-create, change and store pattern as saveConversationState; an empty draft
        // does not clear an earlier saved draft.
        conversationCache = cache.get(StringLookup.lookup("") + MyApplication.getCurrentUserId().longValue() + userId);

        if (conversationCache == null) {
            conversationCache = new java.util.concurrent.ConcurrentHashMap<>();
        }
        //保存草稿
        if (!TextUtils.isEmpty(draft)) {
            conversationCache.put(StringLookup.lookup(""), draft);
        }
        // showState and invitationText are stored under separate keys, while the draft and
        // invitation entries follow the same skip-when-empty rule as the draft.
        if (showState != null) {
            conversationCache.put(StringLookup.lookup(""), showState);
        }

        if (!TextUtils.isEmpty(invitationText)) {
            conversationCache.put(StringLookup.lookup(""), invitationText);
        }
        cache.put(StringLookup.lookup("") + MyApplication.getCurrentUserId().longValue() + userId, conversationCache);

    }

    /**
     * 设置status状态
     *
     * @param userId
     * @param status
     */
    public static void setConversationFlag(String userId, Boolean status) {
        // Sets the Boolean that markConversationRead checks; a null status writes nothing but
        // still stores the map, which creates an empty one for a new conversation.
        conversationCache = cache.get(StringLookup.lookup("") + MyApplication.getCurrentUserId().longValue() + userId);

        if (conversationCache == null) {
            conversationCache = new java.util.concurrent.ConcurrentHashMap<>();
        }
        if (status != null) {
            conversationCache.put(StringLookup.lookup(""), status);
        }

        cache.put(StringLookup.lookup("") + MyApplication.getCurrentUserId().longValue() + userId, conversationCache);
    }

    /**
     * 最后一条消息line和item
     *
     * @param userId
     * @param msg
     * @param type
     * @param line
     */
    public static void updateLastMessage(String userId, Message msg, String type, Integer line) {
        // Loads or creates the conversation map; the type argument chooses which last-message slot
        // is updated.
        conversationCache = cache.get(StringLookup.lookup("") + MyApplication.getCurrentUserId().longValue() + userId);

        if (conversationCache == null) {
            conversationCache = new java.util.concurrent.ConcurrentHashMap<>();
        }

        // For this type the message and its line number are stored together, and a null message
        // removes both entries.
        if (TextUtils.equals(type, StringLookup.lookup(""))) {
            if (msg != null) {
                conversationCache.put(StringLookup.lookup(""), msg);
                conversationCache.put(StringLookup.lookup(""), line);
            } else {
                conversationCache.remove(StringLookup.lookup(""));
                conversationCache.remove(StringLookup.lookup(""));
            }

        } else if (TextUtils.equals(type, StringLookup.lookup(""))) {
            if (msg != null) {
                conversationCache.put(StringLookup.lookup(""), msg);
            } else {
                conversationCache.remove(StringLookup.lookup(""));
            }
        }
        cache.put(StringLookup.lookup("") + MyApplication.getCurrentUserId().longValue() + userId, conversationCache);
    }

    /**
     * 未设置时设置未读数
     *
     * @param userId
     * @param count
     */
    public static void setConversationCount(String userId, Integer count) {
        // Loads or creates the conversation map before checking the unread count.
        conversationCache = cache.get(StringLookup.lookup("") + MyApplication.getCurrentUserId().longValue() + userId);

        if (conversationCache == null) {
            conversationCache = new java.util.concurrent.ConcurrentHashMap<>();
        }
        Object unreadCount = conversationCache.get(StringLookup.lookup(""));
        // Writes the count only when none is stored, so repeated calls keep the first value until
        // something else removes it.
        if(unreadCount==null){
            conversationCache.put(StringLookup.lookup(""), count);
        }

        cache.put(StringLookup.lookup("") + MyApplication.getCurrentUserId().longValue() + userId, conversationCache);
    }

    /**
     * 状态为true时重置状态，当前为聊天界面时发送保存的key
     *
     * @param userId
     */
    public static void markConversationRead(String userId) {
        // Loads the cache key that handleMessageExtra saved for this user pair, to resend if the
        // flag below is set.
        String senderId = PrefUtils.loadString(StringLookup.lookup("") + MyApplication.getCurrentUserId().longValue() + userId);
        conversationCache = cache.get(StringLookup.lookup("") + MyApplication.getCurrentUserId().longValue() + userId);

        Boolean state = null;
        // Without a stored map the state stays null and nothing happens.
        if (conversationCache != null) {
            state = (Boolean) conversationCache.get(StringLookup.lookup(""));
        }
        // Acts only when the flag is true; it is reset to false before sending so a second call
        // does not resend the same key.
        if (state != null && state) {
            setConversationFlag(userId, false);
            // The saved key is sent only while the chat screen is on top; otherwise the flag is
            // still cleared.
            if (TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance2()), ChatFragmentActivity.class.getCanonicalName())) {
                ChatSender.getInstance().send(senderId);
            }
        }
    }


    /**
     * 未统计过时按类型统计一次并标记
     *
     * @param userId
     */
    public static void markConversationShown(String userId) {
        // Does nothing when no map exists for the conversation; unlike the save methods, it does
        // not create one.
        conversationCache = cache.get(StringLookup.lookup("") + MyApplication.getCurrentUserId().longValue() + userId);
        Boolean status = null;
        if (conversationCache != null) {
            status = (Boolean) conversationCache.get(StringLookup.lookup(""));
            // Proceeds only when the shown flag is missing or false, which keeps the report to
            // once per conversation.
            if (status == null || !status) {
                // 按类型统计
                Integer currrentType = (Integer) conversationCache.get(StringLookup.lookup(""));
                // Without a stored type the flag is not set, so a later call can still report once
                // a type exists.
                if (currrentType != null){
                    // Type 0 and type 1 fire different events; any other value fires none but is
                    // still marked as shown.
                    if (currrentType == 0) {
                        AnalyticsTracker.trackTypeZero();
                    }else if (currrentType == 1) {
                        AnalyticsTracker.trackTypeOne();
                    }
                    conversationCache.put(StringLookup.lookup(""), true);
                    cache.put(StringLookup.lookup("") + MyApplication.getCurrentUserId().longValue() + userId, conversationCache);
                }
            }
        }
    }

    /**
     * 未统计过时统计一次并标记
     *
     * @param userId
     */
    public static void markConversationNotified(String userId) {
        // Fires the generic event once per conversation and then marks it; when no map exists
        // nothing is reported or created.
        conversationCache = cache.get(StringLookup.lookup("") + MyApplication.getCurrentUserId().longValue() + userId);
        if (conversationCache != null) {
            Boolean notifyState = (Boolean) conversationCache.get(StringLookup.lookup(""));
            if (notifyState == null || !notifyState) {
                AnalyticsTracker.trackGeneric();
                conversationCache.put(StringLookup.lookup(""), true);

                cache.put(StringLookup.lookup("") + MyApplication.getCurrentUserId().longValue() + userId, conversationCache);
            }
        }
    }

    /**
     * 获取整个conversation所有的状态信息
     *
     * @param userId
     */
    public static java.util.concurrent.ConcurrentHashMap<String, Object> getConversationState(String userId) {

        // Returns the map held in cache for this user pair, or null when nothing has been stored;
        // the if/else is equivalent to returning it directly.
        conversationCache = cache.get(StringLookup.lookup("") + MyApplication.getCurrentUserId().longValue() + userId);

        if (conversationCache == null) {
            return null;
        } else {
            return conversationCache;
        }

    }

    /**
     * 保存conversation的状态信息
     *
     * @param userId
     * @param hashMap
     */
    public static void putConversationState(String userId, java.util.concurrent.ConcurrentHashMap<String, Object> hashMap) {

        // Replaces the conversation's whole map under the same composite key the other accessors
        // use.
        cache.put(StringLookup.lookup("") + MyApplication.getCurrentUserId().longValue() + userId, hashMap);

    }

    /**
     * 根据json信息打开相应的界面
     *
     * @param context
     * @param jpushJsonStr
     * @param message
     */
    public static boolean processOpenActivity(Context context, String jpushJsonStr, Message message) {
        // Returns false for empty input, for JSON that fails to parse, for any exception thrown
        // while opening (caught and printed here), or when neither dispatch field is present.
        boolean isOpenActivity = false;
        if (!TextUtils.isEmpty(jpushJsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jpushJsonStr);
                if (jsonObject != null) {
                    // The first field takes priority; the second is checked only when the first is
                    // absent.
                    if (!jsonObject.isNull(StringLookup.lookup(""))) {
                        isOpenActivity = openActivityFromJson(context, jsonObject);
                    } else if (!jsonObject.isNull(StringLookup.lookup(""))) {
                        isOpenActivity = openActivityFromMessage(context, jsonObject, message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isOpenActivity;
    }

    private static boolean openActivityFromJson(Context context, JSONObject jsonObject) {
        if (jsonObject != null) {
            // Without the code field nothing is opened and false is returned.
            if (jsonObject.isNull(StringLookup.lookup(""))) {
                return false;
            }

            Intent intent = new Intent();
            String openActivityCode = jsonObject.optString(StringLookup.lookup(""));// 打开某个activity的code
            // optLong yields 0 when missing; depending on the code this one number is used as a
            // user id, a dynamic id or an interest id.
            long applyUserId = jsonObject.optLong(StringLookup.lookup(""));
            // Some codes are accepted but open nothing; they still return true at the end.
            if (TextUtils.equals(openActivityCode, StringLookup.lookup(""))) {
                // 不做处理

            } else if (TextUtils.equals(openActivityCode, StringLookup.lookup(""))) {
                Long curUserId = MyApplication.getCurrentUserId();
                // Saves the current user's id in preferences for GiftActivity to read.
                PrefUtils.saveLong(StringLookup.lookup(""), curUserId);
                intent.setClass(context, GiftActivity.class);
                context.startActivity(intent);

            } else if (TextUtils.equals(openActivityCode, StringLookup.lookup(""))) {
                // The target screen gets the id through preferences, and a related string
                // preference is cleared first.
                PrefUtils.saveLong(StringLookup.lookup(""), applyUserId);
                PrefUtils.saveString(StringLookup.lookup(""), "");
                intent.setClass(context, DetailTestActivitiy.class);
                context.startActivity(intent);
            } else if (TextUtils.equals(openActivityCode, StringLookup.lookup(""))) {
                // 不做处理

            } else if (TextUtils.equals(openActivityCode, StringLookup.lookup(""))) {
                intent.setClass(context, DynamicDetailActivity.class);
                // DynamicDetailActivity receives a one-item Vector holding a Dynamic with only its
                // id set, plus a starting index of 0.
                Vector<Dynamic> vector = new Vector<Dynamic>();
                Dynamic dynamic = new Dynamic();

                dynamic.setDynamicId(applyUserId);
                vector.add(dynamic);
                intent.putExtra(StringLookup.lookup(""), vector);
                intent.putExtra(StringLookup.lookup(""), 0);
                context.startActivity(intent);
            } else if (TextUtils.equals(openActivityCode, StringLookup.lookup(""))) {
                PrefUtils.saveLong(StringLookup.lookup(""), applyUserId);
                intent.setClass(context, ReplyListActivity.class);
                context.startActivity(intent);
            } else if (TextUtils.equals(openActivityCode, StringLookup.lookup(""))) {
                Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
                intent.setClass(context, MyFollowsActivity.class);
                intent.putExtra(StringLookup.lookup(""), true);
                context.startActivity(intent);
            } else if (TextUtils.equals(openActivityCode, StringLookup.lookup(""))) {
                intent.setClass(context, MeHomeActivity.class);
                context.startActivity(intent);
            } else if (TextUtils.equals(openActivityCode, StringLookup.lookup(""))) {
                // Compares the ids as decimal text; for example, id 42 while logged in as 42 opens
                // MeHomeActivity, and any other id opens OthersHomeActivity.
                String userId = applyUserId + "";
                String curUserId = MyApplication.getCurrentUserId().longValue() + "";
                // 自己的id进入自己的主页，否则进入他人主页
                if (TextUtils.equals(userId, curUserId)) {
                    intent.setClass(context, MeHomeActivity.class);
                    context.startActivity(intent);
                } else {
                    PrefUtils.saveLong(StringLookup.lookup(""), applyUserId);
                    intent.setClass(context, OthersHomeActivity.class);
                    context.startActivity(intent);
                }
            } else if (TextUtils.equals(openActivityCode, StringLookup.lookup("")) || TextUtils.equals(openActivityCode, StringLookup.lookup(""))) {
                // 不做处理

            } else if (TextUtils.equals(openActivityCode, StringLookup.lookup(""))) {
                PrefUtils.saveLong(StringLookup.lookup(""), applyUserId);
                PrefUtils.saveString(StringLookup.lookup(""), "");
                intent.setClass(context, DetailTestActivitiy.class);
                context.startActivity(intent);
            } else if (TextUtils.equals(openActivityCode, StringLookup.lookup(""))) {
                // Resets the settings tab to 0 before opening the list screen.
                MyApplication.settings.setTab(0);
                intent.setClass(context, ReplyDateListActivity.class);
                context.startActivity(intent);
            } else if (TextUtils.equals(openActivityCode, StringLookup.lookup(""))) {
                MyApplication.settings.setTab(0);
                intent.setClass(context, CreateDateListActivity.class);
                context.startActivity(intent);
            } else if (TextUtils.equals(openActivityCode, StringLookup.lookup(""))) {

                // An id of 0, which is also what a missing field yields, opens nothing, yet the
                // method still returns true.
                if (applyUserId != 0) {
                    PrefUtils.saveString(StringLookup.lookup(""), applyUserId + "");
                    intent.setClass(context, InterestListActivity.class);
                    context.startActivity(intent);
                }
            } else if (TextUtils.equals(openActivityCode, StringLookup.lookup(""))) {
                intent.setClass(context, PersonalDetailsEditorActivity.class);
                context.startActivity(intent);
            } else if (TextUtils.equals(openActivityCode, StringLookup.lookup(""))) {
                intent.setClass(context, VipH5DateListActivity.class);
                context.startActivity(intent);
            } else {
                // Unrecognised codes show a toast; duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(context, StringLookup.lookup(""), 1).show();
            }
            // Any JSON carrying the code field returns true, whether a screen opened or not.
            return true;
        }
        return false;
    }

    private static boolean openActivityFromMessage(Context context, JSONObject jsonObject, Message message) {
        if (jsonObject != null) {
            // Without the code field nothing is opened and false is returned.
            if (jsonObject.isNull(StringLookup.lookup(""))) {
                return false;
            }
            String code = jsonObject.optString(StringLookup.lookup(""));
            if (TextUtils.equals(code, StringLookup.lookup(""))) {
                String appUserId = jsonObject.optString(StringLookup.lookup(""));
                if (!TextUtils.isEmpty(appUserId)) {
                    // Long.parseLong throws on non-numeric text; that exception reaches
                    // processOpenActivity's catch, which then returns false.
                    PrefUtils.saveLong(StringLookup.lookup(""), Long.parseLong(appUserId));
                    Intent intent = new Intent(context, DetailTestActivitiy.class);
                    context.startActivity(intent);
                }
                return true;
            } else if (TextUtils.equals(code, StringLookup.lookup(""))) {
                // No empty check is made here, so a missing id makes parseLong throw and
                // processOpenActivity return false.
                String appUserId = jsonObject.optString(StringLookup.lookup(""));
                String messageDebug = jsonObject.optString(StringLookup.lookup(""));

                PrefUtils.saveLong(StringLookup.lookup(""), Long.parseLong(appUserId));
                PrefUtils.saveString(StringLookup.lookup(""), "");

                Intent intent = new Intent(context, DetailTestActivitiy.class);
                context.startActivity(intent);
                return true;
            } else if (TextUtils.equals(code, StringLookup.lookup(""))) {
                String appUserId = jsonObject.optString(StringLookup.lookup(""));
                String clickUserId = jsonObject.optString(StringLookup.lookup(""));
                // Skips opening when the clicking user is the current user, but still reports
                // true.
                if (!TextUtils.isEmpty(appUserId) && !TextUtils.equals(clickUserId, "" + MyApplication.getCurrentUserId().longValue())) {
                    PrefUtils.saveLong(StringLookup.lookup(""), Long.parseLong(appUserId));
                    Intent intent = new Intent(context, ReplyListActivity.class);
                    context.startActivity(intent);
                }
                return true;
            } else if (TextUtils.equals(code, StringLookup.lookup(""))) {
                // The date id is passed to DateThemeDetailActivity as an intent extra instead of
                // through preferences.
                String dateId = jsonObject.optString(StringLookup.lookup(""));
                if (!TextUtils.isEmpty(dateId)) {
                    // 跳转界面
                    Intent intent = new Intent(context, DateThemeDetailActivity.class);
                    intent.putExtra(StringLookup.lookup(""), dateId);
                    context.startActivity(intent);
                }
                return true;
            } else if (TextUtils.equals(code, StringLookup.lookup(""))) {
                String appUserId = jsonObject.optString(StringLookup.lookup(""));
                message.getSenderUserId();
                PrefUtils.saveLong(StringLookup.lookup(""), Long.parseLong(appUserId));
                PrefUtils.saveString(StringLookup.lookup(""), "");

                Intent intent = new Intent(context, DetailTestActivitiy.class);
                context.startActivity(intent);
                return true;
            } else if (TextUtils.equals(code, StringLookup.lookup(""))) {
                String appUserId = jsonObject.optString(StringLookup.lookup(""));
                if (!TextUtils.isEmpty(appUserId)) {
                    PrefUtils.saveLong(StringLookup.lookup(""), Long.parseLong(appUserId));
                    PrefUtils.saveString(StringLookup.lookup(""), "");

                    Intent intent = new Intent(context, DetailTestActivitiy.class);
                    context.startActivity(intent);
                }
                return true;
            } else if (TextUtils.equals(code, StringLookup.lookup(""))){
                // Builds the payment tag from the JSON; a missing amount becomes the text "NaN"
                // through optDouble, and the channel comes from a looked-up constant.
                PayTag tag = new PayTag();
                tag.setPayId(jsonObject.optLong(StringLookup.lookup("")));
                tag.setPayType(jsonObject.optInt(StringLookup.lookup("")));
                tag.setAmount(jsonObject.optDouble(StringLookup.lookup("")) + "");
                tag.setTitle(jsonObject.optString(StringLookup.lookup("")) + "");
                tag.setChannel(StringLookup.lookup(""));

                // 进入支付页面 参数tag
                UmengStatistics.reportOpenPayPage();
                Intent intent = new Intent(context, PayActivity1.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(StringLookup.lookup(""), tag);
                intent.putExtras(bundle);
                // This branch does not return itself, so it reaches the final return true.
                context.startActivity(intent);
            } else if (TextUtils.equals(code, StringLookup.lookup(""))) {
                // Only rich-content messages carry a URL; it is opened through an intent with a
                // looked-up action.
                if (message.getContent() instanceof RichContentMessage) {
                    Intent intent = new Intent();
                    intent.setAction(StringLookup.lookup(""));
                    intent.setData(Uri.parse(((RichContentMessage) message.getContent()).getUrl()));
                    context.startActivity(intent);
                    return true;
                }
            } else if (TextUtils.equals(code, StringLookup.lookup(""))) {
                if (message.getContent() instanceof RichContentMessage) {
                    // The embedded page gets the card's URL plus one more field from the JSON.
                    Intent intent = new Intent(context, EmbedHtmlActivity.class);
                    intent.putExtra(StringLookup.lookup(""), ((RichContentMessage) message.getContent()).getUrl());
                    intent.putExtra(StringLookup.lookup(""), jsonObject.optString(StringLookup.lookup("")));
                    context.startActivity(intent);
                }
            }
            // Every code reaching this point returns true, including unmatched codes and branches
            // whose message was not rich content.
            return true;
        }
        return false;
    }


    /**
     * 获取与该用户最近的消息，并进行相应的统计
     *
     * @param message
     */
    public static void markConversationReadFromMessage(Message message) {

        Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + message.getTargetId());
        // Asks RongIM for the two latest messages of this private conversation; the analytics
        // below run in the callback, and failures are ignored.
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, message.getTargetId(), 2, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleMessages((List) o);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {


            }

            public void handleMessages(List<Message> collection) {
                Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
                // An empty or null result only logs.
                if (collection == null || collection.size() <= 0) {
                    Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
                    return;
                }
                // Index 0 is handled as the newest message and index 1, when present, as the one
                // before it.
                String curMeessageExtra = getMessageExtra(collection.get(0));
                if (collection.size() > 1) {
                    String preMsgExtra = getMessageExtra(collection.get(1));

                    // 上一条消息没有附加信息，且最新消息不是自己发的
                    if (TextUtils.isEmpty(preMsgExtra) && !TextUtils.equals(collection.get(0).getSenderUserId(),
                            "" + MyApplication.currentUser.getUserId().longValue())) {
                        UmengStatistics.reportSectionQ();
                        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
                    }
                }


                // parseJsonOrNull is deterministic, so once this check passes the second parse
                // below also returns an object.
                if (ConversationHelper.parseJsonOrNull(curMeessageExtra) == null) {
                    return;
                }
                JSONObject jsonObject = ConversationHelper.parseJsonOrNull(curMeessageExtra);
                // Section O needs a field equal to a looked-up value, a second field absent, and a
                // sender other than the current user.
                if (jsonObject != null &&
                        TextUtils.equals(jsonObject.optString(StringLookup.lookup("")), StringLookup.lookup("")) &&
                        (jsonObject.isNull(StringLookup.lookup("")))
                        && !TextUtils.equals(collection.get(0).getSenderUserId(), "" + MyApplication.currentUser.getUserId().longValue())) {
                    UmengStatistics.reportSectionO();
                    Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
                }
                // Section P checks a field without the absence test, so one message can report
                // both sections.
                if (jsonObject != null &&
                        TextUtils.equals(jsonObject.optString(StringLookup.lookup("")), StringLookup.lookup("")) &&
                        !TextUtils.equals(collection.get(0).getSenderUserId(), "" + MyApplication.currentUser.getUserId().longValue())) {
                    UmengStatistics.reportSectionP();
                    Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
                }

            }
        });
    }

    /**
     * 解析Json数据
     *
     * @param extraJsonStr
     * @return
     */
    protected static JSONObject parseJsonOrNull(String extraJsonStr) {
        // Empty input and malformed JSON both yield null; only the malformed case prints a stack
        // trace.
        if (!TextUtils.isEmpty(extraJsonStr)) {
            try {
                return new JSONObject(extraJsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 从消息中获取extra字段
     *
     * @param message
     * @return
     */
    public static String getMessageExtra(Message message) {
        // Reads the extra from text, image, voice and rich-content messages; any other content
        // type yields null, which receiveMessage treats as no extra.
        String jsonExtraStr = null;
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {// 文字消息
            TextMessage textMessage = (TextMessage) messageContent;
            jsonExtraStr = textMessage.getExtra();
            // Text messages also log their body text and the extra.
            Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + textMessage.getContent());
            Logger.log(StringLookup.lookup("") + message.getSenderUserId(), StringLookup.lookup("") + ((TextMessage) messageContent).getContent() + StringLookup.lookup("") + jsonExtraStr);
        } else if (messageContent instanceof ImageMessage) {// 图片消息
            ImageMessage imageMessage = (ImageMessage) messageContent;
            jsonExtraStr = imageMessage.getExtra();
            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
        } else if (messageContent instanceof VoiceMessage) {// 语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            jsonExtraStr = voiceMessage.getExtra();
        } else if (messageContent instanceof RichContentMessage) {// 卡片消息
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            jsonExtraStr = richContentMessage.getExtra();
            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
        }
        return jsonExtraStr;
    }

    /**
     * 发送卡片消息
     *
     * @param context
     * @param title
     * @param description
     * @param imageUrl
     * @param peerUser
     * @param extra
     * @param go          if true, go to chat directly
     * @param hand
     * @param what        handler消息类型
     */
    public static void sendRichContentMessage(Context context, String title, String description, String
            imageUrl, User peerUser, String extra, boolean go, final Handler hand, final int what) {
        // Three silent exits: no peer, no live RongIM connection, or an extra lacking a looked-up
        // marker while the title, description or image URL is empty.
        if (peerUser == null) {
            return;
        }
        if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            return;// 未连接时不发送
        }
        // An extra that contains the marker lets a card through even with empty title, description
        // or image.
        if (!extra.contains(StringLookup.lookup("")) && (TextUtils.isEmpty(title) || TextUtils.isEmpty(description) || TextUtils.isEmpty(imageUrl))) {
            return;
        }

        long peerUserId = peerUser.getUserId();

        // When go is true the private chat screen opens before sending, with the peer's province
        // passed as the second argument.
        if (go) {
            RongIM.getInstance().startPrivateChat(context, peerUserId + "", peerUser.getProvince() + "");
        }
        // TextUtils.isEmpty is true for null, so a null description is sent as an empty string.
        RichContentMessage richContentMessage = RichContentMessage.obtain(title, TextUtils.isEmpty(description) ? "" : description, imageUrl);
        if (!TextUtils.isEmpty(extra)) {
            richContentMessage.setExtra(extra);
        }
        // Sends as a private message to the peer's id, with empty push content and push data
        // strings.
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, peerUserId + "", richContentMessage, "", "", new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Object o) {
                handleSendSuccess((Integer) o);
            }

            public void handleSendSuccess(Integer integer) {
                if (hand != null) {
                    // The handler only gets the what code; the message id returned by the library
                    // is not passed on.
                    hand.obtainMessage(what).sendToTarget();
                }
            }

            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                // Failures are only logged, so a handler waiting for what gets no signal.
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + errorCode.toString());
            }
        }, null);
    }

    /**
     * 发送文字消息
     * @param message 消息内容
     * @param peerUserIdStr 对端用户Id
     * @param extra 附加信息
     * @param hand 处理器
     * @param what 处理器消息类型
     */
    public static void sendTextMessage(String message, String peerUserIdStr , String extra, final Handler hand, final int what){
        // Unlike sendRichContentMessage, no connection or peer check is made before sending.
        TextMessage textMessage = TextMessage.obtain(message);
        if (!TextUtils.isEmpty(extra)){
            textMessage.setExtra(extra);
            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
        }
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, peerUserIdStr, textMessage, "", "", new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Object o) {
                handleSendSuccess((Integer) o);
            }

            public void handleSendSuccess(Integer integer) {
                // As with cards, success notifies the handler with what only.
                if (hand != null) {
                    hand.obtainMessage(what).sendToTarget();
                }
            }

            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                // Send errors are logged and not reported to the handler.
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + errorCode.toString());
            }
        }, null);
    }
}
