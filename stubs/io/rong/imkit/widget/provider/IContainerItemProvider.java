/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.IContainerItemProvider: the templates the
 * kit's lists draw their items with: MessageProvider (one kind of message body in a conversation) and
 * ConversationProvider (one conversation in the conversation list; built in code).
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public interface IContainerItemProvider {

    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {

        public abstract View newView(Context context, ViewGroup group);

        public abstract void bindView(View v, int position, T content, UIMessage message);

        public abstract Spannable getContentSummary(T data);

        public abstract void onItemClick(View view, int position, T content, UIMessage message);
    }

    /** Draws a conversation: the peer's portrait and name, the latest message's summary and time, the unread count. */
    class ConversationProvider implements IContainerItemProvider {

        private static class Holder {
            AsyncImageView portrait;
            TextView title;
            TextView summary;
            TextView time;
            TextView unread;
        }

        public View newView(Context context, ViewGroup group) {
            Holder holder = new Holder();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            holder.portrait = new AsyncImageView(context);
            int size = pad * 6;
            row.addView(holder.portrait, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, pad, 0);
            holder.title = new TextView(context);
            holder.summary = new TextView(context);
            holder.summary.setSingleLine(true);
            texts.addView(holder.title);
            texts.addView(holder.summary);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            LinearLayout side = new LinearLayout(context);
            side.setOrientation(LinearLayout.VERTICAL);
            side.setGravity(Gravity.END);
            holder.time = new TextView(context);
            holder.unread = new TextView(context);
            side.addView(holder.time);
            side.addView(holder.unread);
            row.addView(side);
            row.setTag(holder);
            return row;
        }

        public void bindView(View view, int position, UIConversation data) {
            Holder holder = (Holder) view.getTag();
            Conversation conversation = data.getConversation();
            UserInfo userInfo = RongIM.getInstance().getUserInfo(conversation.getTargetId());
            holder.title.setText(userInfo != null && userInfo.getName() != null ? userInfo.getName() : conversation.getTargetId());
            holder.portrait.setResource(userInfo != null && userInfo.getPortraitUri() != null
                    ? userInfo.getPortraitUri().toString() : null, 0);
            Message latest = data.getLatestMessage();
            holder.summary.setText(latest == null ? "" : RongIM.getContentSummary(latest.getContent()));
            // Only the time of day is shown, even for a latest message from an earlier day, while
            // the IMKit conversation list shows a date for older messages.
            holder.time.setText(latest == null ? "" : DateUtils.formatDateTime(view.getContext(), latest.getSentTime(),
                    DateUtils.FORMAT_SHOW_TIME));
            int unread = conversation.getUnreadMessageCount();
            holder.unread.setText(unread > 0 ? String.valueOf(unread) : "");
            holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        }

        /** The portrait view of an item made by newView. */
        public View getPortraitView(View view) {
            return ((Holder) view.getTag()).portrait;
        }
    }
}
