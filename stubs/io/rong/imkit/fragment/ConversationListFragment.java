/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.fragment.ConversationListFragment: lists the stored
 * conversations of the types its URI names (as query keys; all types without a URI), drawn by the
 * registered conversation template, kept in step with the store. A click goes to the app's
 * conversation-list behaviour listener; when the app leaves it, the conversation is opened.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class ConversationListFragment extends Fragment {
    private final Set<Conversation.ConversationType> types = EnumSet.allOf(Conversation.ConversationType.class);
    private final List<UIConversation> items = new ArrayList<>();
    private ConversationAdapter adapter;

    private final Runnable storeObserver = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public void setUri(Uri uri) {
        if (uri == null || !uri.isHierarchical()) {
            return;
        }
        types.clear();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            // Only the presence of the key is checked here; in IMKit its value says whether that
            // type is gathered into one aggregated item, but this stub ignores it and lists every
            // conversation on its own.
            if (uri.getQueryParameterNames().contains(type.getName())) {
                types.add(type);
            }
        }
    }

    private IContainerItemProvider.ConversationProvider template() {
        return RongContext.getInstance() != null ? RongContext.getInstance().getConversationTemplate()
                : new IContainerItemProvider.ConversationProvider();
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public UIConversation getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IContainerItemProvider.ConversationProvider template = template();
            View view = convertView != null ? convertView : template.newView(parent.getContext(), parent);
            final Conversation conversation = getItem(position).getConversation();
            template.bindView(view, position, getItem(position));
            template.getPortraitView(view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
                    if (listener != null) {
                        listener.onConversationPortraitClick(v.getContext(), conversation.getConversationType(),
                                conversation.getTargetId());
                    }
                }
            });
            return view;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation item = items.get(position);
                Context context = view.getContext();
                RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
                if (listener != null && listener.onConversationClick(context, view, item)) {
                    return;
                }
                Conversation conversation = item.getConversation();
                UserInfo userInfo = RongIM.getInstance().getUserInfo(conversation.getTargetId());
                RongIM.startConversation(context, conversation.getConversationType(), conversation.getTargetId(),
                        userInfo != null ? userInfo.getName() : conversation.getTargetId());
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
                return listener != null && listener.onConversationLongClick(view.getContext(), view, items.get(position));
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addStoreObserver(storeObserver);
        refresh();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeStoreObserver(storeObserver);
        super.onPause();
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        items.clear();
        for (Conversation conversation : RongIMClient.getInstance().getConversationList()) {
            if (types.contains(conversation.getConversationType())) {
                items.add(new UIConversation(conversation, RongIMClient.getInstance().getLatestMessage(conversation)));
            }
        }
        adapter.notifyDataSetChanged();
    }
}
