/*
 * Drives the splash screen. One helper starts the app, sets the external storage state the screen
 * checks and builds the screen. Another clicks a button and reports which screen that click
 * started. The tests cover the early finish when the storage state differs, the girl and login
 * buttons, and the boy button. The boy button's age wheel fails while parsing its colour, so the
 * age confirm is then fired directly through private fields.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    private static LoadingActivity splash() throws Exception {
        AppTestState.started();
        // the storage state the splash compares with is a hidden string ("")
        ShadowEnvironment.setExternalStorageState("");
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    private static String opened(LoadingActivity activity, int choice) {
        // Clearing first ensures the next started activity is the one this click opened, not one
        // left over from setup or an earlier click.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(choice).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startStopsWhenTheStorageStateIsNotTheExpectedOne() throws Exception {
        AppTestState.started();
        // MEDIA_MOUNTED is not the state the screen compares with, so the screen finishes itself
        // during setup.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void girlAndLoginOpenTheirScreens() throws Exception {
        LoadingActivity activity = splash();
        assertEquals(RegistActivity.class.getName(), opened(activity, R.id.yh_user_regist_btn_girl));
        assertEquals(LoginActivity.class.getName(), opened(activity, R.id.yh_user_regist_login));
    }

    @Test
    public void boyBuildsTheAgeWheelUntilItsHiddenColourAndEachConfirmCountsFromTheServerTime() throws Exception {
        LoadingActivity activity = splash();
        try {
            activity.findViewById(R.id.yh_user_regist_btn_boy).performClick();
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
            // the wheel's item colour is a hidden string: Color.parseColor("")
            boolean fromColour = false;
            for (StackTraceElement frame : expected.getStackTrace()) {
                // The exception counts as expected only if some frame lies in Color, so an index
                // error thrown anywhere else fails the test.
                fromColour |= frame.getClassName().equals("android.graphics.Color");
            }
            assertTrue(fromColour);
        }

        // the wheel already stands at its default age: confirming it twice counts the birthday from the server
        // time both times
        AppTestState.set(activity, "ageDialog", new AlertDialog.Builder(activity).create());
        View confirm = new View(activity);
        confirm.setId(R.id.yh_user_age_picker_confirm);
        // The listener is read from a private field, since the confirm button belongs to a dialog
        // that was never built.
        View.OnClickListener listener = (View.OnClickListener) AppTestState.field(activity, "clickListener");

        listener.onClick(confirm);
        int year = ((Calendar) AppTestState.field(activity, "birthCalendar")).get(Calendar.YEAR);
        listener.onClick(confirm); // again, as after a failed registration request

        // Equal years show that the birthday is counted afresh from the server time on each
        // confirm, not shifted again from the previous result.
        assertEquals(year, ((Calendar) AppTestState.field(activity, "birthCalendar")).get(Calendar.YEAR));
    }
}
