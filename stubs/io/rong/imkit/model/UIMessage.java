/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.model.UIMessage: a stored message as a conversation
 * screen shows it (its status as shown, and the text being displayed).
 */
package io.rong.imkit.model;

import android.text.SpannableStringBuilder;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class UIMessage {
    private final Message message;
    private Message.SentStatus sentStatus;
    private SpannableStringBuilder textMessageContent;

    public static UIMessage obtain(Message message) {
        return new UIMessage(message);
    }

    private UIMessage(Message message) {
        this.message = message;
        this.sentStatus = message.getSentStatus();
    }

    public Message getMessage() {
        return message;
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    public String getSenderUserId() {
        return message.getSenderUserId();
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }

    public Message.SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(Message.SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public long getSentTime() {
        return message.getSentTime();
    }

    /** The text shown for a text message; made once from its content, then decorated in place. */
    public SpannableStringBuilder getTextMessageContent() {
        if (textMessageContent == null) {
            MessageContent content = message.getContent();
            CharSequence text = content instanceof TextMessage ? AndroidEmoji.ensure(((TextMessage) content).getContent()) : null;
            textMessageContent = new SpannableStringBuilder(text == null ? "" : text);
        }
        return textMessageContent;
    }
}
