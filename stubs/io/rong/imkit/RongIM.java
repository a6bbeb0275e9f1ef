/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.RongIM (the chat service and UI kit no registry serves):
 * a small working replacement. It connects the current user in-process, keeps conversations and messages
 * in an in-memory store (io.rong.imlib.RongIMClient), answers the app's queries from that store, calls the
 * app's send listener and unread observers as messages come and go, and opens the app's chat screen
 * (the activity whose intent filter takes the conversation URI) for startPrivateChat.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation uiConversation);

        boolean onConversationClick(Context context, View view, UIConversation uiConversation);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnSendMessageListener {
        /** Called before a message is sent; returns the message to send, or null to send nothing. */
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public enum SentMessageErrorCode {
        NOT_CONNECTED
    }

    /** Scheme, first path segment and query keys of the conversation URIs this kit builds and reads. */
    public static final String URI_SCHEME = "rong";
    public static final String URI_CONVERSATION = "conversation";
    public static final String URI_TARGET_ID = "targetId";
    public static final String URI_TITLE = "title";

    private static RongIM instance;
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private static RongIMClient.ConnectionStatusListener connectionStatusListener;
    private static ConversationBehaviorListener conversationBehaviorListener;
    private static ConversationListBehaviorListener conversationListBehaviorListener;
    private static UserInfoProvider userInfoProvider;
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider> messageTemplates = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> unreadObservers = new LinkedHashMap<>();
    private final Map<String, UserInfo> userInfoCache = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Set<String> userInfoRequests = java.util.Collections.newSetFromMap(
            new java.util.concurrent.ConcurrentHashMap<String, Boolean>());
    private final java.util.concurrent.Executor userInfoExecutor = java.util.concurrent.Executors.newSingleThreadExecutor(
            new java.util.concurrent.ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "rong-user-info");
                    thread.setDaemon(true);
                    return thread;
                }
            });
    private OnSendMessageListener sendMessageListener;

    /**
     * Unlike RongIM.init, which reads the app key from the manifest and sets up the IM client,
     * this stub only sets the kit context and registers the default input module and the text
     * template when none is registered.
     */
    public static void init(Context context) {
        RongContext.init(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        if (RongExtensionManager.getInstance().getExtensionModules().isEmpty()) {
            RongExtensionManager.getInstance().registerExtensionModule(new DefaultExtensionModule());
        }
        if (getMessageTemplate(TextMessage.class) == null) {
            registerMessageTemplate(new TextMessageItemProvider());
        }
    }

    public static synchronized RongIM getInstance() {
        if (instance == null) {
            instance = new RongIM();
        }
        return instance;
    }

    private static RongIMClient client() {
        return RongIMClient.getInstance();
    }

    public static void connect(String token, final RongIMClient.ConnectCallback callback) {
        client().connect(token, callback);
        if (client().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            getInstance().statusChanged();
            getInstance().unreadChanged();
        }
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    /**
     * This stub ignores isCacheUserInfo and always keeps the provider's answers in userInfoCache,
     * unlike RongIM, which caches them only when the flag is true.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    /** Registers the provider that shows the message bodies named by its ProviderTag. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag != null) {
            messageTemplates.put(tag.messageContent(), provider);
        }
    }

    // ---- what the stand-in's own views use ----

    public static IContainerItemProvider.MessageProvider getMessageTemplate(Class<?> contentClass) {
        return messageTemplates.get(contentClass);
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    /**
     * The user's info from the cache. When it is not cached, the app's provider is asked on a worker
     * thread (it may go to the network) and the lists are redrawn once it answers.
     */
    public UserInfo getUserInfo(final String userId) {
        if (userId == null) {
            return null;
        }
        UserInfo info = userInfoCache.get(userId);
        final UserInfoProvider provider = userInfoProvider;
        if (info == null && provider != null && userInfoRequests.add(userId)) {
            userInfoExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        UserInfo fetched = provider.getUserInfo(userId);
                        if (fetched != null) {
                            userInfoCache.put(userId, fetched);
                            client().notifyStoreObservers();
                        }
                    } catch (RuntimeException e) {
                        // the provider could not answer; the id is shown
                    } finally {
                        userInfoRequests.remove(userId);
                    }
                }
            });
        }
        return info;
    }

    // ---- sending ----

    private boolean connected() {
        return client().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    /** Runs the send listener, stores the message as sent; returns null when not sent. */
    private Message send(Message message) {
        if (sendMessageListener != null) {
            message = sendMessageListener.onSend(message);
            if (message == null) {
                return null;
            }
        }
        client().storeSent(message);
        if (sendMessageListener != null) {
            sendMessageListener.onSent(message, null);
        }
        return message;
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
            String pushContent, String pushData, RongIMClient.SendMessageCallback callback) {
        sendMessage(type, targetId, content, pushContent, pushData, callback, null);
    }

    /**
     * Nothing goes over the network in this stub: the message goes straight into the in-memory
     * store, and callback and resultCallback run before this returns, whereas in RongIM they are
     * called later, once the server has answered.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
            String pushContent, String pushData, RongIMClient.SendMessageCallback callback,
            RongIMClient.ResultCallback<Message> resultCallback) {
        if (!connected()) {
            if (callback != null) {
                callback.onError(-1, RongIMClient.ErrorCode.NOT_CONNECTED);
            }
            return;
        }
        Message message = send(Message.obtain(targetId, type, content));
        if (message == null) {
            return;
        }
        if (resultCallback != null) {
            resultCallback.onSuccess(message);
        }
        if (callback != null) {
            callback.onSuccess(Integer.valueOf(message.getMessageId()));
        }
        unreadChanged();
    }

    /**
     * As above, the message is stored at once and onAttached and onSuccess both run before this
     * returns, with no server round trip as in RongIM.
     */
    public void sendMessage(Message message, String pushContent, String pushData,
            IRongCallback.ISendMessageCallback callback) {
        if (!connected()) {
            if (callback != null) {
                callback.onError(message, RongIMClient.ErrorCode.NOT_CONNECTED);
            }
            return;
        }
        Message sent = send(message);
        if (sent == null) {
            return;
        }
        if (callback != null) {
            callback.onAttached(sent);
            callback.onSuccess(sent);
        }
        unreadChanged();
    }

    // ---- the store ----

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
            MessageContent content, RongIMClient.ResultCallback<Message> callback) {
        insertMessage(type, targetId, senderUserId, content, 0, callback);
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
            MessageContent content, long sentTime, RongIMClient.ResultCallback<Message> callback) {
        Message message = client().storeInserted(type, targetId, senderUserId, content, sentTime, null);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
            Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
            RongIMClient.ResultCallback<Message> callback) {
        Message message = client().storeInserted(type, targetId, senderUserId, content, sentTime,
                receivedStatus != null ? receivedStatus : new Message.ReceivedStatus(0));
        if (callback != null) {
            callback.onSuccess(message);
        }
        unreadChanged();
    }

    /**
     * This and the other store queries below answer synchronously from memory, so the callback
     * runs before the method returns; RongIM delivers these ResultCallback answers later.
     */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
            RongIMClient.ResultCallback<List<Message>> callback) {
        List<Message> latest = client().getLatestMessages(type, targetId, count);
        if (callback != null) {
            callback.onSuccess(latest);
        }
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback) {
        List<Conversation> list = client().getConversationList();
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
            RongIMClient.ResultCallback<Boolean> callback) {
        boolean removed = client().removeConversation(type, targetId);
        if (callback != null) {
            callback.onSuccess(removed);
        }
        unreadChanged();
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        boolean deleted = client().deleteMessages(messageIds);
        if (callback != null) {
            callback.onSuccess(deleted);
        }
    }

    /** Recalls a sent message: it keeps its place in the conversation as a notice. */
    public void recallMessage(Message message, String pushContent) {
        // In this stub only the local copy changes: its content becomes an
        // InformationNotificationMessage with pushContent and no server or peer is told, unlike
        // RongIM, which sends a recall and shows a RecallNotificationMessage.
        client().replaceContent(message.getMessageId(),
                io.rong.message.InformationNotificationMessage.obtain(pushContent));
    }

    public void setMessageSentStatus(int messageId, Message.SentStatus sentStatus,
            RongIMClient.ResultCallback<Boolean> callback) {
        boolean set = client().setMessageSentStatus(messageId, sentStatus);
        if (callback != null) {
            callback.onSuccess(set);
        }
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
            RongIMClient.ResultCallback<Boolean> callback) {
        boolean set = client().setConversationToTop(type, targetId, isTop);
        if (callback != null) {
            callback.onSuccess(set);
        }
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
            RongIMClient.ResultCallback<Boolean> callback) {
        boolean cleared = client().clearMessagesUnreadStatus(type, targetId);
        if (callback != null) {
            callback.onSuccess(cleared);
        }
        unreadChanged();
    }

    public void getTotalUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
        int count = client().getUnreadCount();
        if (callback != null) {
            callback.onSuccess(count);
        }
    }

    // ---- observers ----

    public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer,
            Conversation.ConversationType... types) {
        unreadObservers.put(observer, types);
        final int count = client().getUnreadCount(types);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                observer.onCountChanged(count);
            }
        });
    }

    private void unreadChanged() {
        for (final Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> entry
                : new LinkedHashMap<>(unreadObservers).entrySet()) {
            final int count = client().getUnreadCount(entry.getValue());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    entry.getKey().onCountChanged(count);
                }
            });
        }
    }

    private void statusChanged() {
        final RongIMClient.ConnectionStatusListener listener = connectionStatusListener;
        if (listener != null) {
            final RongIMClient.ConnectionStatusListener.ConnectionStatus status = client().getCurrentConnectionStatus();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onChanged(status);
                }
            });
        }
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    // ---- connection ----

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return client().getCurrentConnectionStatus();
    }

    public void logout() {
        client().logout();
        statusChanged();
    }

    public void disconnect() {
        client().disconnect();
        statusChanged();
    }

    // ---- UI ----

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
            client().notifyStoreObservers();
        }
    }

    /** Builds the URI of a conversation, as the chat screen's intent filter takes it. */
    public static Uri buildConversationUri(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri.Builder builder = new Uri.Builder().scheme(URI_SCHEME).authority(context.getPackageName())
                .appendPath(URI_CONVERSATION).appendPath(type.getName());
        if (targetId != null) {
            builder.appendQueryParameter(URI_TARGET_ID, targetId);
        }
        if (title != null) {
            builder.appendQueryParameter(URI_TITLE, title);
        }
        return builder.build();
    }

    /** Opens the app's chat screen for a private conversation with targetId. */
    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public static void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, buildConversationUri(context, type, targetId, title));
        intent.setPackage(context.getPackageName());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The summary a conversation list shows for a message body. */
    public static CharSequence getContentSummary(MessageContent content) {
        if (content == null) {
            return "";
        }
        IContainerItemProvider.MessageProvider provider = messageTemplates.get(content.getClass());
        if (provider != null) {
            CharSequence summary = provider.getContentSummary(content);
            if (summary != null) {
                return summary;
            }
        }
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        if (content instanceof io.rong.message.InformationNotificationMessage) {
            return ((io.rong.message.InformationNotificationMessage) content).getMessage();
        }
        return "";
    }
}
