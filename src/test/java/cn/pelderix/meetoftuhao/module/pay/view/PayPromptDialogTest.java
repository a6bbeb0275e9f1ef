/*
 * Drives the VIP screen with a signed-in user and presses its back row twice in one test. The
 * first press is answered with stay and the second with exit. The same activity instance carries
 * over between the two presses, and the latest shown dialog is read again after each press.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The leave-payment prompt: a user who is not a member leaving the VIP screen is asked first; "stay" keeps the
 * screen, "exit" closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPromptDialogTest {

    @Test
    public void leavingWithoutPayingAsksFirst() throws Exception {
        // The sign-in has to come before the activity is built, because setup() runs the screen's
        // creation with whatever user state exists at that moment.
        AppTestState.signedIn(7L);
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();

        activity.findViewById(R.id.vip_back_ly).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof PayPromptDialog);
        assertTrue(prompt.isShowing());
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.yh_pay_prompt_dialog_title_iv).getVisibility());

        // Stay dismisses the prompt but leaves the activity running. That is what lets the second
        // back press below act on the same screen.
        prompt.findViewById(R.id.yh_pay_prompt_dialog_stay_btn).performClick();
        assertFalse(prompt.isShowing());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.vip_back_ly).performClick();
        // The second back press shows a fresh prompt, so the exit button is looked up on the
        // latest dialog rather than on the one already dismissed.
        ShadowDialog.getLatestDialog().findViewById(R.id.yh_pay_prompt_dialog_exit_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
