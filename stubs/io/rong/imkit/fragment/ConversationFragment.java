/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.fragment.ConversationFragment: the conversation screen's
 * fragment. Given a conversation URI (…/conversation/<type>?targetId=…), it lists the conversation's
 * stored messages through a MessageListAdapter (the app may supply its own through createMessageAdapter),
 * keeps the list in step with the store, clears the conversation's unread count while shown, and has an
 * input row that sends text messages through RongIM. Views are built in code.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ConversationFragment extends Fragment {
    private static final Set<ConversationFragment> shown = new CopyOnWriteArraySet<>();

    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    private String targetId;
    private MessageListAdapter messageAdapter;
    private ListView listView;
    private EditText inputText;

    private final Runnable storeObserver = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public void setUri(Uri uri) {
        if (uri == null) {
            return;
        }
        String type = uri.getLastPathSegment();
        if (type != null) {
            try {
                conversationType = Conversation.ConversationType.valueOf(type.toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                conversationType = Conversation.ConversationType.PRIVATE;
            }
        }
        targetId = uri.isHierarchical() ? uri.getQueryParameter(RongIM.URI_TARGET_ID) : null;
        if (isResumed()) {
            refresh();
        }
    }

    public MessageListAdapter getMessageAdapter() {
        return messageAdapter;
    }

    /** The adapter this fragment lists messages with. */
    public MessageListAdapter createMessageAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    /** Back key: nothing of the fragment's own to close. */
    public boolean onBackPressed() {
        return false;
    }

    /** Whether a conversation is open on screen. */
    public static boolean isShowing(Conversation.ConversationType type, String targetId) {
        for (ConversationFragment fragment : shown) {
            if (fragment.conversationType == type && TextUtils.equals(fragment.targetId, targetId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        messageAdapter = createMessageAdapter(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(context);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setAdapter(messageAdapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputRow.setBaselineAligned(false); // the button is as tall as the row, so baselines would push it off the screen
        inputText = new EditText(context);
        inputRow.addView(inputText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(context);
        sendButton.setText("Send");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        inputRow.addView(sendButton);
        root.addView(inputRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private void sendText() {
        String text = inputText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        Message message = Message.obtain(targetId, conversationType, TextMessage.obtain(text));
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                inputText.setText("");
            }

            @Override
            public void onSuccess(Message message) {
            }

            // Send errors are dropped in this stub, while the IMKit conversation screen shows a
            // failed message with a control to resend it.
            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        shown.add(this);
        RongIMClient.getInstance().addStoreObserver(storeObserver);
        refresh();
    }

    @Override
    public void onPause() {
        shown.remove(this);
        RongIMClient.getInstance().removeStoreObserver(storeObserver);
        super.onPause();
    }

    /** Lists the conversation's stored messages, oldest first, and marks them read. */
    private void refresh() {
        if (messageAdapter == null) {
            return;
        }
        messageAdapter.clear();
        for (Message message : RongIMClient.getInstance().getMessages(conversationType, targetId)) {
            messageAdapter.add(UIMessage.obtain(message));
        }
        messageAdapter.notifyDataSetChanged();
        Conversation conversation = RongIMClient.getInstance().getConversation(conversationType, targetId);
        if (conversation != null && conversation.getUnreadMessageCount() > 0) {
            RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
        }
    }
}
