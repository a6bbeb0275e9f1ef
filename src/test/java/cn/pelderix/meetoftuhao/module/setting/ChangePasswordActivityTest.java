/*
 * Checks that the change-password screen turns bad input away locally. ShadowToast keeps a running
 * count, and each of the three button presses raises it by exactly one toast. No dialog ever
 * appears, which is how the test tells that nothing was sent.
 */
package cn.pelderix.meetoftuhao.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
public class ChangePasswordActivityTest {

    @Test
    public void missingOrMalformedPasswordsAreNotSent() throws Exception {
        AppTestState.signedIn(7L);
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        EditText oldPassword = (EditText) activity.findViewById(R.id.change_pass_old_et);
        EditText newPassword = (EditText) activity.findViewById(R.id.change_pass_new_et);

        // Only the new password is filled in, so this first press is refused because the old one
        // is empty, and the toast count becomes 1.
        newPassword.setText("abc12345");
        activity.findViewById(R.id.setting_changepassword_change_btn).performClick();
        assertEquals(1, ShadowToast.shownToastCount());

        // The old password is now set and the new one is cleared. The count reaching 2 shows that
        // an empty new password is caught as well.
        oldPassword.setText("old12345");
        newPassword.setText("");
        activity.findViewById(R.id.setting_changepassword_change_btn).performClick();
        assertEquals(2, ShadowToast.shownToastCount());

        // the new password must match the format rule (a hidden pattern), so no request is sent
        newPassword.setText("abc12345");
        activity.findViewById(R.id.setting_changepassword_change_btn).performClick();
        assertEquals(3, ShadowToast.shownToastCount());
        // A null latest dialog means that no dialog of any kind was shown across all three
        // presses.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
