/*
 * Checks that the follows screen keeps its radio buttons and its ViewPager in step in both
 * directions: a button click moves the pager, and a pager move checks the matching button. It also
 * checks which fragment class the FragmentPagerAdapter returns at each position: GoodsUserList at
 * 0 and NearbyUserList at 1.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.user.fragment.GoodsUserList;
import cn.pelderix.meetoftuhao.module.user.fragment.NearbyUserList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFollowsActivityTest {

    @Test
    public void tabsSwitchBetweenFollowsAndFansLists() throws Exception {
        AppTestState.signedIn(7L);
        MyFollowsActivity activity = AppTestState.startedWith(MyFollowsActivity.class, Context.CONNECTIVITY_SERVICE);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.follows_viewpager);
        // Initial state is page 0, with the follows button checked.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) activity.findViewById(R.id.follows_myfollows_btn)).isChecked());
        assertTrue(pager.getAdapter() instanceof android.support.v4.app.FragmentPagerAdapter);

        // Clicking the fans button must move the pager to page 1.
        activity.findViewById(R.id.follows_myfans_btn).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof NearbyUserList);

        // Reverse direction: setting the page directly must check the follows button again, so the
        // pager-to-button path is covered as well as the button-to-pager path.
        pager.setCurrentItem(0);
        assertTrue(((RadioButton) activity.findViewById(R.id.follows_myfollows_btn)).isChecked());
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof GoodsUserList);
    }
}
