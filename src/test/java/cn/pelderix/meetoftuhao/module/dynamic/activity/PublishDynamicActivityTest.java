package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.pelderix.meetoftuhao.ShellTestState;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.MyTestApplication;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Publishing needs a referrer: a user without one (and without an invitation code) is sent to bind an invitation
 * code instead. With a referrer the screen stops in onCreate, where its photo/video picker dialog inflates through
 * getSystemService("") (the queue and task behind it are tested in PublishQueueTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyTestApplication.class)
public class PublishDynamicActivityTest {

    @Test
    public void withoutReferrerOpensInvitationCodeInstead() throws Exception {
        ShellTestState.signedIn(1);

        // finish() in onCreate: Android goes on to onDestroy, not to onStart/onResume
        ActivityController<PublishDynamicActivity> controller = Robolectric.buildActivity(PublishDynamicActivity.class).create();

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BindInvitationCodeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());

        User user = ShellTestState.signedIn(2);
        Field referrer = User.class.getDeclaredField("referrerId");
        referrer.setAccessible(true);
        referrer.setInt(user, 7);
        try {
            Robolectric.buildActivity(PublishDynamicActivity.class).create();
            fail("the picker dialog inflates through getSystemService(\"\")");
        } catch (NullPointerException expected) {
            // hidden string
        }
        MyApplication.currentUser = null;
    }
}
