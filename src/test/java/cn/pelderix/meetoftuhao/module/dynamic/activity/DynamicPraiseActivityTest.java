package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.dynamic.detail.PraiseFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The likers of a dynamic (opened from a detail's like avatars with the dynamic id): the list sends its first page
 * request (its network check asks getSystemService(""), answered with the connectivity service; the request then
 * fails on the hidden URL, so no liker is listed).
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicPraiseActivityTest {

    @Test
    public void likersListRequestsItsFirstPage() throws Exception {
        AppTestState.signedIn(1L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicPraiseActivity.class).putExtra("", 31L);
        ActivityController<DynamicPraiseActivity> controller = Robolectric.buildActivity(DynamicPraiseActivity.class, intent);
        AppTestState.serviceUnderHiddenName(controller.get(), Context.CONNECTIVITY_SERVICE);
        DynamicPraiseActivity activity = controller.setup().get();
        ShadowLooper.idleMainLooper();

        assertFalse(activity.isFinishing());
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.dynamic_praise_listview_rl);
        assertTrue(list instanceof PraiseFragment);
        assertEquals(1, AppTestState.submittedBy(list).size());
        MyApplication.currentUser = null;
    }
}
