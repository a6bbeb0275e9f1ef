/*
 * Checks the feedback screen's two outcomes in one sequence. Blank text gets a toast and no
 * dialog, while real text brings up a showing dialog, which the test takes as the sign that a
 * submit began.
 */
package cn.pelderix.meetoftuhao.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void emptyTextIsRefusedAndTextIsSent() throws Exception {
        AppTestState.signedIn(7L);
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.setting_feedback_suggestion_et)).setText("   ");
        // The text is three spaces, so the count reaching 1 shows that whitespace-only input is
        // treated as empty.
        activity.findViewById(R.id.setting_feedback_submit_ly).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) activity.findViewById(R.id.setting_feedback_suggestion_et)).setText("the map is slow");
        activity.findViewById(R.id.setting_feedback_submit_ly).performClick();
        // The latest dialog was still null before this press, so a non-null, showing dialog here
        // can only have been opened by this submit.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting != null && waiting.isShowing());
    }
}
