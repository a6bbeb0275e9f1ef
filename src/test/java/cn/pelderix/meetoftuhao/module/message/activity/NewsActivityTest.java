/*
 * Checks that NewsActivity lists a conversation taken from the IM store and opens the chat when it
 * is clicked. The test signs in as user 10001, connects the IM client and inserts an incoming text
 * from 20002. It then sets up the activity and finds the first ListView in the window. It scans
 * the adapter rows for the inserted text, clicks the matching row, and checks the started intent.
 * That intent must be ACTION_VIEW with targetId 20002, and the package manager must resolve it to
 * ChatFragmentActivity.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.User;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Msg tab: the conversation list shows the store's conversations; a click opens the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Test
    public void listsStoredConversationAndClickOpensChat() throws Exception {
        User user = AppTestState.signedIn(10001L);
        user.setCity("10001");
        // userType is written by field name through AppTestState.set rather than through a setter.
        AppTestState.set(user, "userType", 1);
        RongIM.init(RuntimeEnvironment.getApplication());
        RongIM.connect("10001", null);
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "20002", "20002",
                new Message.ReceivedStatus(0), TextMessage.obtain("see you tonight"), 0, null);

        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // Lets the conversation load posted to the main looper finish before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = findList(activity.getWindow().getDecorView());
        assertNotNull(list);
        int position = -1;
        View item = null;
        // The position < 0 condition ends the scan at the first row whose texts contain the
        // message, leaving item and position on that row.
        for (int i = 0; i < list.getAdapter().getCount() && position < 0; i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (texts(v).contains("see you tonight")) {
                position = i;
                item = v;
            }
        }
        assertTrue(position >= 0);

        // The id argument is passed as the position, since the test has no other row id to give.
        list.performItemClick(item, position, position);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("20002", started.getData().getQueryParameter("targetId"));
        // Resolving through the package manager checks that the built URI really routes to the
        // chat screen by the manifest, not just that some intent was started.
        ResolveInfo target = activity.getPackageManager().resolveActivity(started, 0);
        assertEquals(ChatFragmentActivity.class.getName(), target.activityInfo.name);
    }

    /**
     * Depth-first, in child order, returning the first ListView met; it returns null when the tree
     * has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Joins every TextView's text in the subtree, each followed by a newline, so two TextViews
     * reading "A" and "B" give "A\nB\n". A leaf that is not a TextView adds nothing. The caller's
     * contains() then matches the message anywhere in a row.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
