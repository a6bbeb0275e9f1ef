package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.User;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tapping a chat message whose extra names a screen to open: the app's chat click listener hands the extra to
 * ConversationHelper.processOpenActivity. The screen codes are hidden, so the code "" matches the first code, the
 * one that opens nothing; the tap is still taken as handled.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationHelperTest {

    @Test
    public void tapOnMessageWithOpenCodeIsHandled() throws Exception {
        User user = AppTestState.signedIn(10001L);
        user.setCity("token-10001"); // the chat token, which setupRongListeners needs
        Application app = RuntimeEnvironment.getApplication();
        RongIM.init(app);
        MyApplication.setupRongListeners();

        TextMessage text = TextMessage.obtain("open");
        text.setExtra("{\"\":\"\"}");
        Message message = Message.obtain("20001", Conversation.ConversationType.PRIVATE, text);

        assertTrue(RongIM.getConversationBehaviorListener().onMessageClick(app, new View(app), message));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
