/*
 * Extends the chat library's message list adapter to drop some messages before they are listed and
 * to rewrite text from one sender when shown. Both add paths go through addMessage. It parses the
 * message's extra JSON and skips the message when a source field holds one of two looked-up codes.
 * bindView may swap a text message's content before the base class binds the view.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.utils.ConversationHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageAdapter extends MessageListAdapter {
    @Override
    public void add(Object message) {
        // Routes the generic add through the filter. A non-UIMessage argument throws
        // ClassCastException.
        addMessage((UIMessage) message);
    }

    public MessageAdapter(Context context) {
        super(context);
    }

    public void addMessage(UIMessage msg) {
        boolean isFiltered = isFiltered(ConversationHelper.getMessageExtra(msg.getMessage()));
        if (!isFiltered) {
            super.add(msg);
        }
    }

    private boolean isFiltered(String extr) {
        boolean isFiltered = false;
        // An empty or null extra keeps the message. Invalid JSON is printed and also keeps it.
        if (!TextUtils.isEmpty(extr)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(extr);
                // isNull is true for an absent key or a JSON null, so the comparison runs only
                // when that field is present with a value.
                if (!jsonObject.isNull(StringLookup.lookup(""))) {
                    String sourceCode = jsonObject.optString(StringLookup.lookup(""));
                    if (TextUtils.equals(sourceCode, StringLookup.lookup(""))
                            || TextUtils.equals(sourceCode, StringLookup.lookup(""))) {
                        isFiltered = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return isFiltered;
    }

    @Override
    protected void bindView(View v, int position, UIMessage data) {
        // Applies only when the sender id matches a looked-up id, membership is inactive, and the
        // text contains a looked-up fragment. setContent changes the TextMessage object itself
        // before binding.
        if (TextUtils.equals(data.getSenderUserId(), StringLookup.lookup("")) && !MyApplication.isMemberActive()) {
            MessageContent content = data.getContent();
            if (content instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) content;
                String text = textMessage.getContent();
                if (!TextUtils.isEmpty(text)) {
                    if (text.contains(StringLookup.lookup(""))) {
                        textMessage.setContent(StringLookup.lookup(""));
                    }
                }
            }
        }
        super.bindView(v, position, data);
    }
}
