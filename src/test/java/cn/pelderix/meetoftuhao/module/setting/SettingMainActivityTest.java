/*
 * Exercises two rows of the settings screen with a signed-in user. One clears the cache folder,
 * which finishes on a background thread. The other is the channel row, which opens a password
 * dialog. Each test builds its own activity through the shared settings() helper.
 */
package cn.pelderix.meetoftuhao.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingMainActivityTest {

    /**
     * Signs in user 7 first, then builds the activity and starts it through setup(), so every test
     * begins on a signed-in screen.
     */
    private static SettingMainActivity settings() throws Exception {
        AppTestState.signedIn(7L);
        return Robolectric.buildActivity(SettingMainActivity.class).setup().get();
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        SettingMainActivity activity = settings();
        // Writes a 2048-byte file into the app's cache folder so the clean-up has something to
        // delete.
        File cached = new File(activity.getCacheDir(), "picture.jpg");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[2048]);
        out.close();

        activity.findViewById(R.id.setting_mian_cleaning_rl).performClick();
        // Polls at most 200 times with a 100 ms sleep, about 20 seconds in all, and stops early
        // once the file is gone.
        for (int i = 0; i < 200 && cached.exists(); i++) { // the clean-up runs in the background
            Thread.sleep(100);
        }
        // Runs any main-thread work the clean-up posted before the folder is checked.
        ShadowLooper.idleMainLooper();

        // Counts every entry in the folder, not just the test file, so anything else left behind
        // also fails the test.
        assertEquals(0, activity.getCacheDir().listFiles().length);
    }

    @Test
    public void debugScreenIsRefusedOnAWrongPassword() throws Exception {
        SettingMainActivity activity = settings();
        activity.findViewById(R.id.setting_main_show_channel_v).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The channel row answers with a PassComparisonDialog rather than opening the debug screen
        // straight away.
        assertTrue(dialog instanceof PassComparisonDialog);

        ((EditText) dialog.findViewById(R.id.yh_setting_pass_comparison_edit)).setText("123456");
        dialog.findViewById(R.id.yh_setting_pass_comparison_confirm).performClick();

        // A refused password must start no activity and must leave the dialog open for another
        // try.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertTrue(dialog.isShowing());
    }
}
