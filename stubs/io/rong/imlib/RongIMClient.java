/*
 * Stand-in for RongCloud IMLib's io.rong.imlib.RongIMClient (the chat service no registry serves):
 * its callback and listener types, plus the in-process client behind io.rong.imkit.RongIM:
 * the connection of the current user and an in-memory store of conversations and messages.
 * Nothing leaves the process; messages sent are stored as sent.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIMClient {

    public enum ErrorCode {
        /**
         * Just one code here; RongCloud's ErrorCode has many, and nothing in this stub ever
         * reports one.
         */
        NOT_CONNECTED
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * Result of sending: the message's id. Callers override either onSuccess(Integer) or the loosely
     * typed onSuccess(Object); the Integer form hands over to the Object form.
     */
    public abstract static class SendMessageCallback {
        public void onSuccess(Integer messageId) {
            onSuccess((Object) messageId);
        }

        public void onSuccess(Object messageId) {
        }

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            /**
             * Only two states here; the library's enum also has others, such as CONNECTING and
             * KICKED_OFFLINE_BY_OTHER_CLIENT, and no listener is ever told of a change in this
             * stub.
             */
            CONNECTED, DISCONNECTED
        }

        void onChanged(ConnectionStatus status);
    }

    private static RongIMClient instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> storeObservers = new CopyOnWriteArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private int nextMessageId = 1;
    private long lastSentTime;

    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    // ---- connection ----

    /** Connects the user the token stands for; the token is the user's own value, taken as the user id. */
    public void connect(String token, ConnectCallback callback) {
        if (token == null || token.length() == 0) {
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return;
        }
        // The token is taken as the user id and the status turns CONNECTED at once, with the
        // callback run inside this call; the library checks the token with its server and answers
        // later.
        currentUserId = token;
        status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
        if (callback != null) {
            callback.onSuccess(currentUserId);
        }
    }

    public void disconnect() {
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public void logout() {
        disconnect();
        currentUserId = null;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    // ---- store ----

    /** Runs each observer on the main thread after the store changed. */
    public void addStoreObserver(Runnable observer) {
        storeObservers.add(observer);
    }

    public void removeStoreObserver(Runnable observer) {
        storeObservers.remove(observer);
    }

    public void notifyStoreObservers() {
        changed();
    }

    private void changed() {
        for (Runnable observer : storeObservers) {
            mainHandler.post(observer);
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private Conversation conversationOf(Conversation.ConversationType type, String targetId) {
        String key = key(type, targetId);
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    private long now() {
        long t = System.currentTimeMillis();
        lastSentTime = t > lastSentTime ? t : lastSentTime + 1;
        return lastSentTime;
    }

    /** Stores the message, giving it an id, and a sent time when it has none. */
    public synchronized Message store(Message message, boolean unread) {
        message.setMessageId(nextMessageId++);
        if (message.getSentTime() <= 0) {
            message.setSentTime(now());
        }
        messages.add(message);
        Conversation conversation = conversationOf(message.getConversationType(), message.getTargetId());
        if (unread) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        changed();
        return message;
    }

    /** Stores a message sent by the current user as sent. */
    public Message storeSent(Message message) {
        message.setSenderUserId(currentUserId);
        // Marked SENT straight away with no network step; the library stores a sent message as
        // SENDING first and changes it once the server answers.
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setUId(UUID.randomUUID().toString());
        message.setSentTime(0);
        return store(message, false);
    }

    /** Stores a message as inserted locally: sent by the current user when senderId is theirs, else received. */
    public Message storeInserted(Conversation.ConversationType type, String targetId, String senderId,
            MessageContent content, long sentTime, Message.ReceivedStatus receivedStatus) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderId);
        boolean sent = senderId != null && senderId.equals(currentUserId);
        message.setMessageDirection(sent ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        message.setSentStatus(sent ? Message.SentStatus.SENT : Message.SentStatus.RECEIVED);
        message.setReceivedStatus(receivedStatus);
        message.setSentTime(sentTime);
        return store(message, receivedStatus != null && !receivedStatus.isRead());
    }

    public synchronized Message findMessage(int messageId) {
        for (Message message : messages) {
            if (message.getMessageId() == messageId) {
                return message;
            }
        }
        return null;
    }

    /** The conversation's messages, oldest first. */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> result = new ArrayList<>();
        for (Message message : messages) {
            if (message.getConversationType() == type && equal(message.getTargetId(), targetId)) {
                result.add(message);
            }
        }
        return result;
    }

    /** The conversation's latest messages, newest first. */
    public synchronized List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        List<Message> all = getMessages(type, targetId);
        List<Message> result = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && result.size() < count; i--) {
            result.add(all.get(i));
        }
        return result;
    }

    public synchronized Message getLatestMessage(Conversation conversation) {
        List<Message> latest = getLatestMessages(conversation.getConversationType(), conversation.getTargetId(), 1);
        return latest.isEmpty() ? null : latest.get(0);
    }

    /** Conversations, pinned ones first, then by their latest message, newest first. */
    public synchronized List<Conversation> getConversationList() {
        List<Conversation> result = new ArrayList<>(conversations.values());
        final Map<Conversation, Long> times = new LinkedHashMap<>();
        for (Conversation conversation : result) {
            Message latest = getLatestMessage(conversation);
            times.put(conversation, latest == null ? 0L : latest.getSentTime());
        }
        Collections.sort(result, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(times.get(b), times.get(a));
            }
        });
        return result;
    }

    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        return conversations.get(key(type, targetId));
    }

    public synchronized boolean removeConversation(Conversation.ConversationType type, String targetId) {
        boolean removed = conversations.remove(key(type, targetId)) != null;
        // Unlike the library's removeConversation, which only takes the conversation off the list
        // and keeps its messages, this also deletes every message of it.
        for (Iterator<Message> it = messages.iterator(); it.hasNext();) {
            Message message = it.next();
            if (message.getConversationType() == type && equal(message.getTargetId(), targetId)) {
                it.remove();
            }
        }
        changed();
        return removed;
    }

    public synchronized boolean deleteMessages(int[] messageIds) {
        boolean deleted = false;
        for (int id : messageIds) {
            Message message = findMessage(id);
            if (message != null) {
                messages.remove(message);
                deleted = true;
            }
        }
        if (deleted) {
            changed();
        }
        return deleted;
    }

    /** Replaces a message's body in the store (a recalled message keeps its place with a notice). */
    public synchronized boolean replaceContent(int messageId, MessageContent content) {
        Message message = findMessage(messageId);
        if (message == null) {
            return false;
        }
        message.setContent(content);
        changed();
        return true;
    }

    public synchronized boolean setMessageSentStatus(int messageId, Message.SentStatus sentStatus) {
        Message message = findMessage(messageId);
        if (message == null) {
            return false;
        }
        message.setSentStatus(sentStatus);
        changed();
        return true;
    }

    public synchronized boolean setConversationToTop(Conversation.ConversationType type, String targetId, boolean top) {
        Conversation conversation = getConversation(type, targetId);
        if (conversation == null) {
            return false;
        }
        conversation.setTop(top);
        changed();
        return true;
    }

    public synchronized boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conversation = getConversation(type, targetId);
        if (conversation == null) {
            return false;
        }
        conversation.setUnreadMessageCount(0);
        changed();
        return true;
    }

    public synchronized int getUnreadCount(Conversation.ConversationType... types) {
        int count = 0;
        for (Conversation conversation : conversations.values()) {
            if (types == null || types.length == 0 || contains(types, conversation.getConversationType())) {
                count += conversation.getUnreadMessageCount();
            }
        }
        return count;
    }

    private static boolean contains(Conversation.ConversationType[] types, Conversation.ConversationType type) {
        for (Conversation.ConversationType t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
