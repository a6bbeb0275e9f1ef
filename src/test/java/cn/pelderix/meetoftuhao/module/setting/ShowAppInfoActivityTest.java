/*
 * Starts the debug screen with a signed-in user and checks what it reads and writes. It checks the
 * channel label and a city choice that PrefUtils stores and a second instance restores. It also
 * checks a log-out that clears both the in-memory user and the cached user and then starts
 * LoadingActivity.
 */
package cn.pelderix.meetoftuhao.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.UserSaveData;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.log.ObjectCache;
import frame.log.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The hidden debug screen, started directly (the password that opens it from the settings is a hidden string):
 * it shows the channel, keeps the fake city picked (under the hidden pref key) and logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowAppInfoActivityTest {

    @Test
    public void showsTheChannelAndKeepsThePickedCity() throws Exception {
        AppTestState.signedIn(7L);
        ShowAppInfoActivity activity = Robolectric.buildActivity(ShowAppInfoActivity.class).setup().get();
        assertEquals("default", ((TextView) activity.findViewById(R.id.setting_show_appinfo_channel_tv)).getText()
                .toString());

        activity.findViewById(R.id.setting_show_appinfo_location_chengd_rb).performClick();
        // Clicking the chengd radio button stores the value 6 in preferences, read back here
        // through PrefUtils.loadInt.
        assertEquals(6, PrefUtils.loadInt(""));

        // A second, freshly built activity must check the same button, which shows the choice is
        // loaded back from preferences on creation and not just held by the first instance.
        ShowAppInfoActivity again = Robolectric.buildActivity(ShowAppInfoActivity.class).setup().get();
        assertEquals(R.id.setting_show_appinfo_location_chengd_rb,
                ((RadioGroup) again.findViewById(R.id.setting_show_appinfo_location_rg)).getCheckedRadioButtonId());
    }

    @Test
    public void logOutForgetsTheUserAndRestartsTheApp() throws Exception {
        AppTestState.signedIn(7L);
        // Saves the user first so that a cached copy exists and its removal by the log-out can be
        // observed.
        MyApplication.saveUserData();
        ShowAppInfoActivity activity = Robolectric.buildActivity(ShowAppInfoActivity.class).setup().get();

        activity.findViewById(R.id.setting_show_appinfo_quit_tv).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The log-out only runs once the positive button of the confirm dialog is clicked.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work posted by the confirm before anything is checked.
        ShadowLooper.idleMainLooper();

        assertNull(MyApplication.currentUser);
        // Loads the cached user data afresh, which shows the stored user was cleared and not just
        // the in-memory field.
        assertNull(new ObjectCache<UserSaveData>().load("").user);
        // The restart is read from the debug activity's own record of started intents, and the
        // debug screen must finish itself.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
