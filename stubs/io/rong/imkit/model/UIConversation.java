/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.model.UIConversation: a stored conversation as the
 * conversation list shows it.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class UIConversation {
    private final Conversation conversation;
    private final Message latestMessage;

    public UIConversation(Conversation conversation, Message latestMessage) {
        this.conversation = conversation;
        this.latestMessage = latestMessage;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public Message getLatestMessage() {
        return latestMessage;
    }
}
