/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.TextMessageItemProvider: the template
 * that shows a text message as a TextView of its text.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // A bare TextView; IMKit's provider inflates its own text-message layout instead.
        return new TextView(context);
    }

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        ((TextView) v).setText(message.getTextMessageContent());
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        if (data == null || data.getContent() == null) {
            return null;
        }
        return new SpannableString(AndroidEmoji.ensure(data.getContent()));
    }

    @Override
    public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
    }
}
