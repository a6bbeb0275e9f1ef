/*
 * Builds DynamicVideoPicDetailActivity from intents that carry a one-dynamic list made by
 * pictureDynamics(). The first test checks that the caller's two-extra intent fails in onCreate.
 * It then launches with the list alone, counts the pager's pages, and clicks the page's back to
 * read the result the screen sets. The second test recreates the activity and checks that the
 * fragment manager brings the page back with a view.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicDetailFragment2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * A picture full screen, as the photo detail opens it: its caller puts the dynamic list and then the index under the
 * same hidden key, so the screen casts the index to the list and stops (ClassCastException). Given the list alone
 * it shows one page per dynamic, and its back hands the (possibly liked or commented) list back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicVideoPicDetailActivityTest {

    /** One picture dynamic, as PhotoDetailActivity builds it. */
    private static ArrayList<Dynamic> pictureDynamics() {
        // Each call builds new objects, so the two tests share no dynamic.
        MultiPictureBean picture = new MultiPictureBean();
        picture.setPicUrl("http://img.example/p1.jpg");
        picture.setThumbUrl("http://img.example/p1s.jpg");
        ArrayList<MultiPictureBean> pictures = new ArrayList<MultiPictureBean>();
        pictures.add(picture);
        Dynamic dynamic = new Dynamic();
        dynamic.setDynamicId(31L);
        dynamic.setPicId(8L);
        dynamic.setType(1);
        dynamic.setPageType(1);
        dynamic.setPics(pictures);
        ArrayList<Dynamic> dynamics = new ArrayList<Dynamic>();
        dynamics.add(dynamic);
        return dynamics;
    }

    @Test
    public void showsThePictureAndHandsTheListBack() throws Exception {
        AppTestState.signedIn(1L);
        ArrayList<Dynamic> dynamics = pictureDynamics();
        // Kept so that the list handed back can be compared by identity.
        Dynamic dynamic = dynamics.get(0);

        // Both extras use the same key, and an intent keeps only the last value put under a key,
        // so the int 0 replaces the list; the screen, reading a list there, gets an Integer.
        Intent asCalled = new Intent(RuntimeEnvironment.getApplication(), DynamicVideoPicDetailActivity.class)
                .putExtra("", dynamics).putExtra("", 0);
        try {
            // Only create() is driven, since onCreate is where the read fails.
            Robolectric.buildActivity(DynamicVideoPicDetailActivity.class, asCalled).create();
            fail("the index is read as the list");
        } catch (ClassCastException expected) {
            // hidden string: the list and the index share the extra key ""
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicVideoPicDetailActivity.class)
                .putExtra("", dynamics);
        DynamicVideoPicDetailActivity activity = Robolectric.buildActivity(DynamicVideoPicDetailActivity.class, intent)
                .setup().get();
        ShadowLooper.idleMainLooper();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.dynamic_detail_viewpage);
        // One dynamic in the list gives one page.
        assertEquals(1, pager.getAdapter().getCount());
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof DynamicDetailFragment2);

        // The back control sits on the page fragment's view, not on the activity's own layout.
        page.getView().findViewById(R.id.dynamic_detail_back_ly).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<?> back = (ArrayList<?>) shadowOf(activity).getResultIntent().getSerializableExtra("");
        // assertSame checks that the very object put into the intent is the one returned, not just
        // an equal copy.
        assertSame(dynamic, back.get(0));
        MyApplication.currentUser = null;
    }

    @Test
    public void aPageRecreatedByTheSystemShowsItsDynamicAgain() throws Exception {
        AppTestState.signedIn(1L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicVideoPicDetailActivity.class)
                .putExtra("", pictureDynamics());
        ActivityController<DynamicVideoPicDetailActivity> controller =
                Robolectric.buildActivity(DynamicVideoPicDetailActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();

        // recreate() destroys the activity and builds a new one from its saved state, as after a
        // configuration change, so the page checked below is the one the fragment manager
        // restores.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        Fragment page = controller.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof DynamicDetailFragment2);
        assertNotNull(page.getView());
        MyApplication.currentUser = null;
    }
}
