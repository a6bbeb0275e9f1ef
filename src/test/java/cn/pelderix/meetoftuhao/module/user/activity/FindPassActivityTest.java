/*
 * Follows password recovery across two screens in two tests. The first screen sends a code,
 * disables its button behind a countdown, and opens the reset screen when a status-0 answer
 * arrives with request code 101. The reset screen stops at its password check. The second test
 * also calls the reset request builder directly and scans every captured log line for the
 * password.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.api.ServerRequests;

import frame.d.multipart.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindPassActivityTest {

    @Test
    public void sendingTheCodeStartsTheCountdownAndAnAcceptedCodeOpensReset() throws Exception {
        // Uses started() rather than signedIn, so this flow runs with no signed-in user.
        AppTestState.started();
        FindPassActivity activity = Robolectric.buildActivity(FindPassActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.findpass_loginname_et)).setText("13800000000");

        activity.findViewById(R.id.findpass_yzm_btn).performClick();
        // The send button is disabled and the countdown row is visible right after the click,
        // before any answer has been delivered.
        assertFalse(activity.findViewById(R.id.findpass_yzm_btn).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.findpass_time_ly).getVisibility());

        ((EditText) activity.findViewById(R.id.findpass_code_et)).setText("1234");
        // The phone number and a four-digit code are both filled in before next is pressed, so
        // this click leaves a request pending.
        activity.findViewById(R.id.findpass_next_btn).performClick();
        assertTrue(AppTestState.waitingForRequest(activity));

        // the server accepts the code: status 0 under the (hidden) status key
        activity.onRequestResult(new HttpResponse("{\"\":0}"), 101);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResetPassActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The new password's pattern check is the hidden string "": no password passes, so no reset request leaves. */
    @Test
    public void resetStopsAtThePasswordCheck() throws Exception {
        AppTestState.started();
        ResetPassActivity activity = Robolectric.buildActivity(ResetPassActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.find_new_pwd)).setText("abc123");
        ((EditText) activity.findViewById(R.id.find_confirm_new_pwd)).setText("abc123");

        activity.findViewById(R.id.resetpass_submit_btn).performClick();

        // A toast marks the refused password, and the next check confirms that no request is
        // pending.
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(AppTestState.waitingForRequest(activity));

        // the reset request that a passing password would send is signed without writing the password to the log
        ServerRequests.buildResetPasswordRequest("13800000000", "t", "abc123");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The log item's message doubles as the assertion text, so a failure prints the line
            // that held the password.
            assertFalse(item.msg, item.msg.contains("abc123"));
        }
    }
}
