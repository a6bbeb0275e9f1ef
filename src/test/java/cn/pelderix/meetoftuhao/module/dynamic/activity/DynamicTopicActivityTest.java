package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicTopicFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A topic's page. Its callers leave the topic id and then its name in the one preference slot (key ""), and the
 * screen reads the id as a long first, which stops with ClassCastException on the name; with the slot empty (topic
 * -1) the page opens: its list sends the first page request (the network check asks getSystemService(""), answered
 * with the connectivity service; the request fails on the hidden URL) and "+" opens the publish screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicTopicActivityTest {

    @Test
    public void topicListRequestsItsFirstPageAndPlusOpensPublish() throws Exception {
        AppTestState.signedIn(5L);

        DynamicTopicActivity activity = AppTestState.startedWith(DynamicTopicActivity.class, Context.CONNECTIVITY_SERVICE);
        ShadowLooper.idleMainLooper();

        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.dynamic_topics_main_rl);
        assertTrue(list instanceof DynamicTopicFragment);
        assertEquals(-1L, ((DynamicTopicFragment) list).topicId.longValue());
        assertEquals(1, AppTestState.submittedBy(list).size());

        activity.findViewById(R.id.yh_dynamic_publish_rl).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishDynamicActivity.class.getName(), next.getComponent().getClassName());
        MyApplication.currentUser = null;
    }
}
