package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Publishing needs a referrer: a user without one (and without an invitation code) is sent to bind an invitation
 * code instead. With a referrer the screen stops in onCreate, where its photo/video picker dialog inflates through
 * getSystemService("") (the queue and task behind it are tested in PublishQueueTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PublishDynamicActivityTest {

    @Test
    public void withoutReferrerOpensInvitationCodeInstead() throws Exception {
        AppTestState.signedIn(1);

        // finish() in onCreate: Android goes on to onDestroy, not to onStart/onResume
        ActivityController<PublishDynamicActivity> controller = Robolectric.buildActivity(PublishDynamicActivity.class).create();

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BindInvitationCodeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());

        User user = AppTestState.signedIn(2);
        AppTestState.set(user, "referrerId", 7);
        try {
            Robolectric.buildActivity(PublishDynamicActivity.class).create();
            fail("the picker dialog inflates through getSystemService(\"\")");
        } catch (NullPointerException expected) {
            // hidden string
        }
        MyApplication.currentUser = null;
    }
}
