/*
 * Stand-in for RongCloud's io.rong.message.VoiceMessage: a voice message body; the app only reads and
 * writes its extra.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
