package cn.pelderix.meetoftuhao.module.message.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.utils.ConversationHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A received message whose extra asks for a timed recall (every type name is hidden, so "" is the recall type):
 * outside the chat screen it is notified and its recall time (3 s by default) is kept for the conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageRecallTest {

    @Test
    public void timedRecallOutsideChatIsNotifiedAndKeptForLater() throws Exception {
        AppTestState.signedIn(10001L);
        Context app = RuntimeEnvironment.getApplication();
        RongIM.init(app);
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, NewsActivity.class);
        shadowOf(activityManager).setTasks(Collections.singletonList(task));
        AppTestState.serviceUnderHiddenName(MyApplication.getInstance2(), activityManager);

        TextMessage text = TextMessage.obtain("hello");
        text.setExtra("{\"\":\"\"}");
        Message message = Message.obtain("20001", Conversation.ConversationType.PRIVATE, text);
        message.setSenderUserId("20001");
        message.setMessageDirection(Message.MessageDirection.RECEIVE);

        assertTrue(MessageRecall.handleCommand(message, 1));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        // the recall time is kept under the (hidden) key of the conversation state
        assertEquals(3, ConversationHelper.getConversationState("20001").get(""));
    }
}
