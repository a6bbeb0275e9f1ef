package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Publishing needs a referrer: a user without one (and without an invitation code) is sent to bind an invitation
 * code instead. With a referrer the screen opens as the feed's "publish" opens it (its picker dialog inflates
 * through getSystemService(""), which the test answers with the layout inflater, and the input method service when
 * the screen hides the keyboard) and a text is queued and sent; the request fails on the hidden URL, so the queue
 * marks it failed (the compression of photos is tested in PublishQueueTest).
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
        MyApplication.currentUser = null;
    }

    @Test
    public void withReferrerATextGoesThroughTheQueue() throws Exception {
        User user = AppTestState.signedIn(2);
        AppTestState.set(user, "referrerId", 7);
        PublishQueue.pendingPublishes.clear();
        // the feed's "publish" puts its source under the hidden key
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishDynamicActivity.class).putExtra("", "");
        ActivityController<PublishDynamicActivity> controller = Robolectric.buildActivity(PublishDynamicActivity.class, intent);
        AppTestState.serviceUnderHiddenName(controller.get(), Context.LAYOUT_INFLATER_SERVICE);
        PublishDynamicActivity activity = controller.setup().get();

        // a draft longer than 140 characters, typed into at its start, is cut back to 140 at its end
        EditText content = (EditText) activity.findViewById(R.id.dynamic_publish_content_et);
        content.setText("a".repeat(150));
        content.setSelection(0);
        content.getText().insert(0, "x");
        assertEquals("x" + "a".repeat(139), content.getText().toString());

        content.setText("  first walk by the river ");
        AppTestState.serviceUnderHiddenName(activity, Context.INPUT_METHOD_SERVICE);
        activity.findViewById(R.id.dynamic_publish_publish_btn1).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(1, PublishQueue.pendingPublishes.size());
        PublishStateBean queued = PublishQueue.pendingPublishes.get(0);
        // formatContent's pattern is hidden (""), so a paragraph break stands between every two characters
        assertEquals("first walk by the river", queued.getContent().replace("\n\n", ""));
        assertEquals(0, queued.getType());
        for (int i = 0; i < 400 && queued.getStatus() != 2; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, queued.getStatus());
        MyApplication.currentUser = null;
    }
}
