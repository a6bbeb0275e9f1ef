package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Asking for the SMS code. The phone-number check's pattern is the hidden string "", so no real number passes it:
 * the code request stops with a toast and the button stays usable.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBoundActivityTest {

    @Test
    public void codeRequestStopsAtTheNumberCheck() throws Exception {
        AppTestState.signedIn(7L);
        PhoneBoundActivity activity = Robolectric.buildActivity(PhoneBoundActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_bound_phone_edt)).setText("13800000000");

        activity.findViewById(R.id.phone_bound_verification_btn).performClick();

        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(activity.findViewById(R.id.phone_bound_verification_btn).isEnabled());
    }
}
