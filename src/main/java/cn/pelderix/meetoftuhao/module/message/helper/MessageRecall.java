/*
 * Reads control commands from a received message's JSON extra and recalls, deletes or re-inserts
 * that message on a timer. handleCommand dispatches on the type field: timed recall goes to
 * notifyOrRecall with no delay, while timed delete and timed replace go to deleteAndNotify, which
 * removes the message at once and has reinsertAfterDelay put it back later. Each path checks
 * whether ChatFragmentActivity is on top and the sender equals MyApplication.pendingUrl: if so it
 * acts right away, and if not it records the action with ConversationHelper.updateLastMessage.
 * processPendingMessages later reads that conversation state for a user. Delays run on one-shot
 * java.util.Timer threads.
 */
package cn.pelderix.meetoftuhao.module.message.helper;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.chat.ChatSender;
import cn.pelderix.meetoftuhao.constants.AppConstants;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.ConversationHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.notification.MessageNotificationManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageRecall {
    /**
     * The three type values that handleCommand compares against the command's type field.
     */
    public static final String typeTimedRecall = StringLookup.lookup("");
    public static final String typeTimedDelete = StringLookup.lookup("");
    public static final String typeTimedReplace = StringLookup.lookup("");

    /**
     * Returns true when the message was handled as a command. It returns false for an empty extra,
     * JSON without the type field, an unknown type, a filter command whose conditions fail, or a
     * JSON parse error.
     */
    public static boolean handleCommand(Message message, int notificationId) {
        String messageExtra = ConversationHelper.getMessageExtra(message);
        if (!TextUtils.isEmpty(messageExtra)) {
            try {
                JSONObject jsonObject = new JSONObject(messageExtra);
                if (!jsonObject.isNull(StringLookup.lookup(""))) {
                    String type = jsonObject.optString(StringLookup.lookup(""));
                    if (TextUtils.equals(type, typeTimedRecall)) {
                        // A delay of -1 makes notifyOrRecall notify immediately. The recall
                        // follows after the given number of seconds, 3 when the field is absent.
                        notifyOrRecall(message, notificationId, -1, jsonObject.optInt(StringLookup.lookup(""), 3));
                        return true;
                    } else if (TextUtils.equals(type, typeTimedDelete)) {
                        // Passing -1 as deleteTimes means no recall follows the re-insertion,
                        // because reinsertAfterDelay chains a recall only when deleteTimes > 0.
                        deleteAndNotify(message, notificationId, jsonObject.optInt(StringLookup.lookup(""), 5), -1);
                        return true;
                    } else if (TextUtils.equals(type, typeTimedReplace)) {
                        // Deletes the message and re-inserts it after the delay (default 5 s).
                        // Because the recall count (default 3) is positive, the re-inserted copy
                        // then goes through notifyOrRecall for a recall.
                        forwardDelete(message, notificationId, jsonObject.optInt(StringLookup.lookup(""), 5), jsonObject.optInt(StringLookup.lookup(""), 3));
                        return true;
                    }  else if (TextUtils.equals(type, StringLookup.lookup(""))) {
                        // The message is deleted only when the filter is enabled and the current
                        // channel is in specialChannels. Otherwise execution falls through to
                        // return false and the message is handled normally.
                        if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isCommandFilterEnabled() && Arrays.asList(AppConstants.specialChannels).contains(AppConstants.umengChannel)) {
                            RongIM.getInstance().deleteMessages(new int[]{ message.getMessageId() }, null);
                            return true;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static void forwardDelete(Message message, int notificationId, int delay, int recallTimes) {
        deleteAndNotify(message, notificationId, delay, recallTimes);
    }

    /**
     * A delay of zero or less means notify now: mark the conversation read, then show the popup
     * for text messages when popups are enabled, or a system notification otherwise. A positive
     * delay skips notification, as when this is chained from reinsertAfterDelay, which has already
     * notified.
     */
    private static void notifyOrRecall(Message message, int notificationId, int delay, int recallTimes) {
        if (delay <= 0) {
            ConversationHelper.markConversationRead(message.getSenderUserId());
            if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isPopupEnabled() && message.getContent() instanceof TextMessage) {
                CommandMessageHandler.showRecallActivity(message.getTargetId(), ((TextMessage) message.getContent()).getContent());
            } else {
                MessageNotificationManager.getInstance().notifyIfNeed(RongContext.getInstance(), message, notificationId);
            }
        }
        // 延迟消息
        if (TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance2()), ChatFragmentActivity.class.getCanonicalName())
                && TextUtils.equals(message.getSenderUserId(), MyApplication.pendingUrl)) {
            recallAfterDelay(message, recallTimes);
        } else {
            ConversationHelper.updateLastMessage(message.getSenderUserId(), message, typeTimedRecall, recallTimes);
        }
    }

    /**
     * After recallTimes seconds, a message with a server UId is recalled through RongIM. A
     * local-only message is deleted and replaced by an information notice that carries the
     * original sent time.
     */
    private static void recallAfterDelay(final Message message, int recallTimes) {
        // A fresh Timer is made for each schedule; recallTimes of 3 gives a 3000 ms delay.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(message.getUId())) {
                    RongIM.getInstance().recallMessage(message, StringLookup.lookup(""));
                } else {
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                    InformationNotificationMessage informationNotificationMessage = InformationNotificationMessage.obtain(StringLookup.lookup(""));
                    RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(), MyApplication.getCurrentUserId() + "", informationNotificationMessage, message.getSentTime(), new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            final Message m = (Message)o;
                            // Takes the five latest messages of the conversation. Each one other
                            // than the notice and sent after it is deleted and inserted again with
                            // the same content and sent time: received messages use the target as
                            // sender, sent messages the current user.
                            RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, m.getTargetId(), 5, new RongIMClient.ResultCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    List<Message> latestMessages = (List<Message>)o;
                                    // Sorts by ascending sent time and returns -1, 0 or 1
                                    // directly, so subtracting two long values into an int is not
                                    // needed.
                                    Collections.sort(latestMessages, new Comparator<Message>() {
                                        public int compare(Message lhs, Message rhs) {
                                            if (lhs.getSentTime() < rhs.getSentTime()) {
                                                return -1;
                                            } else if (lhs.getSentTime() > rhs.getSentTime()) {
                                                return 1;
                                            }
                                            return 0;
                                        }
                                    });
                                    if (latestMessages != null && !latestMessages.isEmpty()) {
                                        for (Message latest : latestMessages) {
                                            if (latest.getMessageId() != m.getMessageId() && latest.getSentTime() > m.getSentTime() && latest.getSentTime() > m.getSentTime()) {
                                                RongIM.getInstance().deleteMessages(new int[]{latest.getMessageId()}, null);
                                                if (latest.getMessageDirection().equals(Message.MessageDirection.RECEIVE)) {
                                                    RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, latest.getTargetId(), latest.getTargetId(), latest.getContent(), latest.getSentTime(), null);
                                                } else {
                                                    RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, latest.getTargetId(), MyApplication.getCurrentUserId() + "", latest.getContent(), latest.getSentTime(), null);
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                }
                            });
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {
                        }
                    });
                }
                // Cancelling the timer ends its background thread once the single run is done.
                this.cancel();
                timer.cancel();
            }
        }, recallTimes * 1000);
    }

    /**
     * Deletes the message immediately. It then shows a hint if the chat with this sender is open,
     * or records the delete with the conversation, and then schedules the re-insertion after delay
     * seconds.
     */
    private static void deleteAndNotify(final Message message, final int notificationId, final int delay, final int deleteTimes) {
        RongIM.getInstance().deleteMessages(new int[]{ message.getMessageId() }, null);
        String currentActivityName = CommonUtils.getTopActivityName(MyApplication.getInstance2());
        if (TextUtils.equals(currentActivityName, ChatFragmentActivity.class.getCanonicalName())
                && TextUtils.equals(message.getSenderUserId(), MyApplication.pendingUrl)) {
            // Voice messages get a different hint string from the other content types.
            String hint = message.getContent() instanceof VoiceMessage ? StringLookup.lookup("") : StringLookup.lookup("");
            ChatSender.getInstance().sendHint(hint);
        } else {
            ConversationHelper.updateLastMessage(message.getSenderUserId(), message, typeTimedDelete, deleteTimes);
        }
        reinsertAfterDelay(message.getSenderUserId(), message.getContent(), notificationId, delay, deleteTimes);
    }

    /**
     * After delay seconds, clears the command extra from the content so that the re-inserted copy
     * no longer carries the command JSON.
     */
    private static void reinsertAfterDelay(final String userId, final MessageContent content, final int notificationId, final int delay, final int deleteTimes) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (content instanceof TextMessage) {
                    ((TextMessage)content).setExtra(null);
                } else if (content instanceof VoiceMessage) {
                    ((VoiceMessage)content).setExtra(null);
                } else if (content instanceof ImageMessage) {
                    ((ImageMessage)content).setExtra(null);
                } else if (content instanceof RichContentMessage) {
                    ((RichContentMessage)content).setExtra(null);
                }
                // The copy is inserted with userId as both target and sender. On success the
                // conversation is marked read and notified. When deleteTimes > 0, notifyOrRecall
                // is chained; for example replace with delay 5 and count 3 re-inserts after 5 s,
                // skips a second notification because the delay is positive, and recalls 3 s later
                // if the chat is open.
                RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, userId, userId, content, new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        Message message = (Message)o;
                        ConversationHelper.markConversationRead(userId);
                        if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isPopupEnabled() && content instanceof TextMessage) {
                            CommandMessageHandler.showRecallActivity(userId, ((TextMessage) content).getContent());
                        } else {
                            MessageNotificationManager.getInstance().notifyIfNeed(RongContext.getInstance(), message, notificationId);
                        }
                        if (deleteTimes > 0) {
                            notifyOrRecall(message, notificationId, delay, deleteTimes);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
                // Runs right after insertMessage is issued, without waiting for its callback. It
                // clears the hint in an open chat and resets the stored conversation state with a
                // looked-up type and -1.
                String currentActivityName = CommonUtils.getTopActivityName(MyApplication.getInstance2());
                if (TextUtils.equals(currentActivityName, ChatFragmentActivity.class.getCanonicalName())
                        && TextUtils.equals(userId, MyApplication.pendingUrl)) {
                    ChatSender.getInstance().sendHint(null);
                }
                ConversationHelper.updateLastMessage(userId, null, StringLookup.lookup(""), -1);
                this.cancel();
                timer.cancel();
            }
        }, delay * 1000);
    }

    /**
     * Runs the actions deferred for userId. A stored recall message is scheduled with its stored
     * seconds, or 3 when that value is missing or negative. A stored delete shows the matching
     * hint. Each entry is then cleared through updateLastMessage with -1.
     */
    public static void processPendingMessages(String userId) {
        ConcurrentHashMap<String, Object> dataMap = ConversationHelper.getConversationState(userId);
        if (dataMap == null) {
            // A missing state map is replaced by an empty one, so both lookups below return null
            // and nothing runs.
            dataMap = new ConcurrentHashMap<>();
        }
        Message pendingRecall = (Message)dataMap.get(StringLookup.lookup(""));
        if (pendingRecall != null) {
            Integer recall = (Integer)dataMap.get(StringLookup.lookup(""));
            if (recall == null || recall < 0) {
                recall = 3;
            }
            recallAfterDelay(pendingRecall, recall);
            ConversationHelper.updateLastMessage(userId, null, typeTimedRecall, -1);
        }
        Message pendingDelete = (Message)dataMap.get(StringLookup.lookup(""));
        if (pendingDelete != null) {
            String hint = pendingDelete.getContent() instanceof VoiceMessage ? StringLookup.lookup("") : StringLookup.lookup("");
            ChatSender.getInstance().sendHint(hint);
            ConversationHelper.updateLastMessage(userId, null, typeTimedDelete, -1);
        }
    }
}
