package cn.pelderix.meetoftuhao.module.message.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Free-message quota of a non-member: messages to a user are counted up to the limit, then no more are
 * allowed. At the limit the code looks up the top activity through getSystemService("") (a hidden string),
 * which gives null here, so the prompt step stops with a NullPointerException after the count is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageQuotaTest {

    private static Message textTo(String targetId) {
        return Message.obtain(targetId, Conversation.ConversationType.PRIVATE, TextMessage.obtain("hi"));
    }

    @Test
    public void nonMemberIsStoppedAtTheLimit() throws Exception {
        User user = AppTestState.signedIn(10001L);
        AppTestState.set(user, "userType", 1);
        UserDataConfig config = new UserDataConfig();
        AppTestState.set(config, "freeTargetLimit", 1);
        AppTestState.set(config, "freeMessageLimit", 2);
        MyApplication.userDataConfig = config;

        assertTrue(MessageQuota.canSendMore("20001"));
        Message counted = MessageQuota.countMessage(textTo("20001"));
        assertNotNull(((TextMessage) counted.getContent()).getExtra());
        assertTrue(MessageQuota.canSendMore("20001"));

        try {
            MessageQuota.countMessage(textTo("20001"));
            fail("the prompt step looks up the top activity through a hidden service name");
        } catch (NullPointerException expected) {
            // hidden-string stop
        }
        assertFalse(MessageQuota.canSendMore("20001"));
        assertNull(MessageQuota.countMessage(textTo("20001")));
        // the free target is used up: another user cannot be written to for free either
        assertFalse(MessageQuota.canSendMore("20002"));
    }
}
