package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.user.UserTestState;
import cn.pelderix.meetoftuhao.module.user.fragment.GoodsUserList;
import cn.pelderix.meetoftuhao.module.user.fragment.NearbyUserList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFollowsActivityTest {

    /** The list's network check asks for its service by the hidden name ""; this test screen hands it the real one. */
    public static class ConnectedMyFollowsActivity extends MyFollowsActivity {
        @Override
        public Object getSystemService(String name) {
            return name.isEmpty() ? super.getSystemService(Context.CONNECTIVITY_SERVICE) : super.getSystemService(name);
        }
    }

    @Test
    public void tabsSwitchBetweenFollowsAndFansLists() throws Exception {
        UserTestState.signedIn(7L);
        MyFollowsActivity activity = Robolectric.buildActivity(ConnectedMyFollowsActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.follows_viewpager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) activity.findViewById(R.id.follows_myfollows_btn)).isChecked());
        assertTrue(pager.getAdapter() instanceof android.support.v4.app.FragmentPagerAdapter);

        activity.findViewById(R.id.follows_myfans_btn).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof NearbyUserList);

        pager.setCurrentItem(0);
        assertTrue(((RadioButton) activity.findViewById(R.id.follows_myfollows_btn)).isChecked());
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof GoodsUserList);
    }
}
