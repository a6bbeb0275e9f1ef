/*
 * Stand-in for RongCloud IMLib's io.rong.imlib.model.Conversation: one conversation of the in-memory
 * store (its type, the peer's id, whether it is pinned and how many of its messages are unread).
 */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE, GROUP, DISCUSSION, SYSTEM, CUSTOMER_SERVICE, PUBLIC_SERVICE, APP_PUBLIC_SERVICE;

        /** The type's name as it appears in conversation URIs. */
        public String getName() {
            return name().toLowerCase(java.util.Locale.US);
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private boolean top;
    private int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }
}
