package cn.pelderix.meetoftuhao.module.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.User;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Private chat opened as startPrivateChat opens it: a text sent lands in the store and on the screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentActivityTest {

    @Test
    public void sentTextIsStoredAndShown() throws Exception {
        User user = AppTestState.signedIn(10001L);
        user.setCity("10001");
        AppTestState.set(user, "userType", 1);
        RongIM.init(RuntimeEnvironment.getApplication());
        RongIM.connect("10001", null);

        Intent intent = new Intent(Intent.ACTION_VIEW, RongIM.buildConversationUri(RuntimeEnvironment.getApplication(),
                Conversation.ConversationType.PRIVATE, "20003", "Lily"));
        ChatFragmentActivity activity = Robolectric.buildActivity(ChatFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View conversation = activity.findViewById(R.id.conversation_layout);
        List<View> views = new ArrayList<>();
        collect(conversation, views);
        EditText input = null;
        Button send = null;
        ListView list = null;
        for (View v : views) {
            if (v instanceof EditText) input = (EditText) v;
            else if (v instanceof Button) send = (Button) v;
            else if (v instanceof ListView) list = (ListView) v;
        }
        input.setText("hello");
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Message> stored = new ArrayList<>();
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            for (Message m : RongIMClient.getInstance().getMessages(c.getConversationType(), c.getTargetId())) {
                if (m.getContent() instanceof TextMessage && "hello".equals(((TextMessage) m.getContent()).getContent())) {
                    stored.add(m);
                }
            }
        }
        assertEquals(1, stored.size());
        assertEquals(Message.MessageDirection.SEND, stored.get(0).getMessageDirection());
        assertEquals("10001", stored.get(0).getSenderUserId());
        assertEquals(1, list.getAdapter().getCount());
        List<View> item = new ArrayList<>();
        collect(list.getAdapter().getView(0, null, list), item);
        boolean shown = false;
        for (View v : item) {
            shown |= v instanceof TextView && "hello".equals(((TextView) v).getText().toString());
        }
        assertTrue(shown);
    }

    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
