package cn.pelderix.meetoftuhao.module.message.helper;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A video-chat invite command (the command names are hidden, so "" is the first one, the call/video invite) with no
 * call plugin ready goes the video-chat way, which drops the invite while a paying screen is on top. (Past a paying
 * screen the code asks for the power service under the same hidden name the top-screen lookup used, so the way on
 * to the video-chat screen cannot be followed here.)
 */
@RunWith(RobolectricTestRunner.class)
public class CommandMessageHandlerTest {

    @Test
    public void videoInviteIsDroppedWhileVipScreenIsOnTop() throws Exception {
        AppTestState.signedIn(10001L);
        Application app = RuntimeEnvironment.getApplication();
        RongIM.init(app);
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, VipActivity.class);
        shadowOf(activityManager).setTasks(Collections.singletonList(task));
        AppTestState.serviceUnderHiddenName(MyApplication.getInstance2(), activityManager);

        CommandMessage invite = CommandMessage.obtain("", "{\"\":1}");
        Message message = Message.obtain("20001", Conversation.ConversationType.PRIVATE, invite);
        message.setSenderUserId("20001");

        CommandMessageHandler.dispatchCommand(message, invite);

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
