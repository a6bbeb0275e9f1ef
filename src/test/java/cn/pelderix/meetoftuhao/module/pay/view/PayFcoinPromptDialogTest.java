/*
 * Sets up a signed-in caller through CallTestState and sets the balance to zero. It enables calls
 * in the shared userDataConfig and marks the call plugin installed. It then opens
 * HeadImageDetailActivity for another user whose status is 0. Clicking the visible call button
 * must show a PayFcoinPromptDialog, and its stay button must close the dialog and start
 * RechargeVoiceActivity with int extra 1.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.CallTestState;
import cn.pelderix.meetoftuhao.module.date.activity.HeadImageDetailActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The call price prompt: calling from a user's big avatar with a balance below the call price shows the prompt
 * without the balance line; "stay" opens the voice-coin top-up.
 */
@RunWith(RobolectricTestRunner.class)
public class PayFcoinPromptDialogTest {

    /**
     * Runs after each test, since the setup changes shared static state such as the user data
     * config in MyApplication.
     */
    @After
    public void tearDown() throws Exception {
        CallTestState.reset();
    }

    @Test
    public void shortBalanceCallPromptsATopUp() throws Exception {
        // The balance is then forced to 0, below the call price the prompt depends on.
        User me = CallTestState.signedInWithCoins(0, 10);
        me.setBalance(0L);
        // callEnabled is a private field of the shared config, so it is set by reflection.
        AppTestState.set(MyApplication.userDataConfig, "callEnabled", true);
        CallTestState.pluginInstalled();
        User other = CallTestState.otherUser(42L, "Lily");
        other.setStatus(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeadImageDetailActivity.class);
        // The other user goes in as the intent extra the detail screen is built with.
        intent.putExtra("", other);
        HeadImageDetailActivity activity = Robolectric.buildActivity(HeadImageDetailActivity.class, intent).setup().get();

        View call = activity.findViewById(R.id.photo_detail_voice_call_ll);
        // Visibility is checked first because performClick fires even on a hidden view, so this
        // assert is what shows the button is offered.
        assertEquals(View.VISIBLE, call.getVisibility());
        call.performClick();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof PayFcoinPromptDialog);
        // With the short balance, the tips line is expected to be GONE.
        assertEquals(View.GONE, prompt.findViewById(R.id.yh_pay_fcoin_prompt_dialog_tips_tv).getVisibility());

        prompt.findViewById(R.id.yh_pay_fcoin_prompt_dialog_stay_btn).performClick();
        // The stay button dismisses the prompt as well as opening the top-up.
        assertFalse(prompt.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeVoiceActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra's default of 0 means a missing extra fails this check, since 1 is expected.
        assertEquals(1, next.getIntExtra("", 0));
    }
}
