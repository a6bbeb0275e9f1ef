/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.widget.adapter.MessageListAdapter: the list adapter of a
 * conversation screen. Each item shows the sender and the message body drawn by the template registered
 * for its class (RongIM.registerMessageTemplate); clicks go to the app's conversation behaviour listener
 * first, then to the template. Items are built in code.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIMessage> messages = new ArrayList<>();

    private static class Holder {
        LinearLayout row;
        TextView name;
        AsyncImageView portrait;
        FrameLayout contentFrame;
        View contentView;
        Object provider;
    }

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    /** Adds a UIMessage at the end of the list. */
    public void add(Object message) {
        messages.add((UIMessage) message);
    }

    public void clear() {
        messages.clear();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getMessage().getMessageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : newView(parent);
        bindView(v, position, getItem(position));
        return v;
    }

    private View newView(ViewGroup parent) {
        Holder holder = new Holder();
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        holder.name = new TextView(context);
        item.addView(holder.name);
        holder.row = new LinearLayout(context);
        holder.row.setOrientation(LinearLayout.HORIZONTAL);
        holder.portrait = new AsyncImageView(context);
        holder.row.addView(holder.portrait, new LinearLayout.LayoutParams(pad * 6, pad * 6));
        holder.contentFrame = new FrameLayout(context);
        holder.contentFrame.setPadding(pad, 0, pad, 0);
        holder.row.addView(holder.contentFrame, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        item.addView(holder.row, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        item.setTag(holder);
        return item;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(View v, final int position, final UIMessage data) {
        Holder holder = (Holder) v.getTag();
        final Message message = data.getMessage();
        // This stub shows neither the message time nor its send status, while the IMKit adapter
        // shows the time along with a sending or failed indicator.
        boolean sent = data.getMessageDirection() == Message.MessageDirection.SEND;
        final UserInfo userInfo = RongIM.getInstance().getUserInfo(data.getSenderUserId());
        holder.name.setText(userInfo != null && userInfo.getName() != null ? userInfo.getName() : data.getSenderUserId());
        holder.name.setGravity(sent ? Gravity.END : Gravity.START);
        holder.row.setGravity(sent ? Gravity.END : Gravity.START);
        holder.row.setLayoutDirection(sent ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        holder.portrait.setResource(userInfo != null && userInfo.getPortraitUri() != null
                ? userInfo.getPortraitUri().toString() : null, 0);
        holder.portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null && userInfo != null) {
                    listener.onUserPortraitClick(view.getContext(), message.getConversationType(), userInfo);
                }
            }
        });

        final IContainerItemProvider.MessageProvider provider = data.getContent() == null ? null
                : RongIM.getMessageTemplate(data.getContent().getClass());
        if (holder.contentView == null || holder.provider != (provider != null ? provider : this)) {
            holder.contentFrame.removeAllViews();
            holder.contentView = provider != null ? provider.newView(context, holder.contentFrame) : new TextView(context);
            holder.provider = provider != null ? provider : this;
            holder.contentFrame.addView(holder.contentView);
        }
        if (provider != null) {
            provider.bindView(holder.contentView, position, data.getContent(), data);
        } else {
            ((TextView) holder.contentView).setText(RongIM.getContentSummary(data.getContent()));
        }
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null && listener.onMessageClick(view.getContext(), view, message)) {
                    return;
                }
                if (provider != null) {
                    provider.onItemClick(view, position, data.getContent(), data);
                }
            }
        });
        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                return listener != null && listener.onMessageLongClick(view.getContext(), view, message);
            }
        });
    }
}
