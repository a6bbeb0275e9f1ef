package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.date.view.ActionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Claiming the VIP phone-credit reward. The number check's pattern is the hidden string "", so no real number
 * passes it: the claim stops with a toast before its confirm dialog and request.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepaidActivityTest {

    @Test
    public void phoneCreditClaimStopsAtTheNumberCheck() throws Exception {
        AppTestState.started();
        PrepaidActivity activity = Robolectric.buildActivity(PrepaidActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.prepaid_phone_et)).setText("13800000000");

        activity.findViewById(R.id.prepaid_bill_btn).performClick();

        assertNotNull(ShadowToast.getLatestToast());
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ActionDialog);
        }
    }
}
