/*
 * Robolectric test that builds the mine screen and checks that clicking each of three entry rows
 * starts the expected activity, read from the shadow's queue of started intents.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    /**
     * Clicks the view with the given id and returns the class name of the next intent the activity
     * started. getNextStartedActivity also removes that intent from the queue, so consecutive
     * calls each read the intent from their own click.
     */
    private static String opened(MineActivity activity, int entry) {
        activity.findViewById(entry).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        AppTestState.signedIn(7L);
        MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Drops any intent queued during setup, so the first opened() call reads the personal
        // entry's intent and not one left over from onCreate.
        shadowOf(activity).clearNextStartedActivities();

        assertEquals(MeHomeActivity.class.getName(), opened(activity, R.id.user_mine_personal_rl));
        assertEquals(ExchangeCodeActivity.class.getName(), opened(activity, R.id.user_mine_exchange_code_rl));
        assertEquals(PhoneBoundActivity.class.getName(), opened(activity, R.id.user_mine_phone_rl));
    }
}
