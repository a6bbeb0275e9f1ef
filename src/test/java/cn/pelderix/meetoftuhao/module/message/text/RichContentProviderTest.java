package cn.pelderix.meetoftuhao.module.message.text;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.message.adapter.MessageAdapter;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The card provider the app registers with the chat service: a card received in a chat whose extra names no card
 * type is drawn in the chat's message list as the plain card with its title, the conversation list sums it up as a
 * card, and a tap opens the card's link screen (its action is the hidden string ""). A card whose extra has a value
 * (under the hidden key "") is taken on a tap by the app's message-click listener instead, which finds no screen
 * for it and shows a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class RichContentProviderTest {

    @Test
    public void receivedCardIsDrawnSummedUpAndOpened() throws Exception {
        AppTestState.signedIn(10001L).setCity("10001");
        RongIM.init(RuntimeEnvironment.getApplication());
        MyApplication.setupRongListeners();
        RongIM.connect("10001", null);

        RichContentMessage card = RichContentMessage.obtain("Weekend picnic", "Sunday, by the lake",
                "http://img.example/picnic.png");
        card.setExtra("{}");
        final List<Message> stored = new ArrayList<Message>();
        RongIMClient.ResultCallback<Message> store = new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                stored.add(message);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        };
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "20008", "20008", null, card,
                0L, store);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageAdapter adapter = new MessageAdapter(host);
        adapter.add(UIMessage.obtain(stored.get(0)));
        FrameLayout list = new FrameLayout(host);
        View row = adapter.getView(0, null, list);

        View plain = row.findViewById(R.id.rc_layout);
        assertEquals(View.VISIBLE, plain.getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.rc_item_rich_content_date_layout).getVisibility());
        assertEquals("Weekend picnic", ((TextView) row.findViewById(R.id.rc_title)).getText().toString());
        assertEquals("Sunday, by the lake", ((TextView) row.findViewById(R.id.rc_content)).getText().toString());
        assertEquals(host.getString(R.string.rc_message_content_rich_text), RongIM.getContentSummary(card).toString());

        ((ViewGroup) plain.getParent()).performClick();
        Intent link = shadowOf(host).getNextStartedActivity();
        assertEquals("", link.getAction());
        assertEquals(host.getPackageName(), link.getPackage());

        // a card that came with no extra is drawn as the plain card too
        RichContentMessage bare = RichContentMessage.obtain("No extra", "plain", null);
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "20008", "20008", null, bare,
                0L, store);
        adapter.add(UIMessage.obtain(stored.get(1)));
        View bareRow = adapter.getView(1, null, list);
        assertEquals(View.VISIBLE, bareRow.findViewById(R.id.rc_layout).getVisibility());
        MyApplication.currentUser = null;
    }
}
