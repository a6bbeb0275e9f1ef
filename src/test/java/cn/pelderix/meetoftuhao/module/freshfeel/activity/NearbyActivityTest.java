package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.date.activity.EngageActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NearbyActivityTest {

    private static Intent tab(NearbyActivity activity, int button) {
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tabBarSwitchesScreens() throws Exception {
        AppTestState.signedIn(7L);
        // opened from the splash with its launch flag (under the hidden key), so no city prompt first; the looper is
        // not run, since the user list's network check asks for a hidden system service and stops there
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class).putExtra("", true);
        NearbyActivity activity = Robolectric.buildActivity(NearbyActivity.class, launch).create().start().resume().get();

        Intent dates = tab(activity, R.id.main_bottom_btn1);
        assertEquals(EngageActivity.class.getName(), dates.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, dates.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        assertEquals(HomeActivity.class.getName(), tab(activity, R.id.main_bottom_btn3).getComponent().getClassName());
        assertEquals(MineActivity.class.getName(), tab(activity, R.id.main_bottom_btn4).getComponent().getClassName());
    }
}
