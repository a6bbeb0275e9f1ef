package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicListFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.log.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * My own dynamics, opened from my home page, which leaves my id in the one preference slot (key ""): the screen
 * reads it in onCreate, and the list's page request then reads the saved texts as strings from that same slot, so
 * the test empties the slot in between (else that read stops with ClassCastException). The list sends its first page
 * request (its network check asks getSystemService(""), answered with the connectivity service; the request then
 * fails on the hidden URL) and "+" opens the publish screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicMyselfActivityTest {

    @Test
    public void ownListRequestsItsFirstPageAndPlusOpensPublish() throws Exception {
        AppTestState.signedIn(5L);
        PrefUtils.saveLong("", 5L);

        ActivityController<DynamicMyselfActivity> controller = Robolectric.buildActivity(DynamicMyselfActivity.class);
        AppTestState.serviceUnderHiddenName(controller.get(), Context.CONNECTIVITY_SERVICE);
        DynamicMyselfActivity activity = controller.create().get();
        PrefUtils.saveString("", null);
        controller.start().resume();
        ShadowLooper.idleMainLooper();

        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.yh_dynamic_myself_content_rl);
        assertTrue(list instanceof DynamicListFragment);
        assertEquals(1, AppTestState.submittedBy(list).size());

        View publish = activity.findViewById(R.id.yh_dynamic_publish_rl);
        assertEquals(View.VISIBLE, publish.getVisibility());
        publish.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishDynamicActivity.class.getName(), next.getComponent().getClassName());
        MyApplication.currentUser = null;
    }
}
