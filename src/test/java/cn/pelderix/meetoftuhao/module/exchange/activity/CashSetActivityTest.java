/*
 * Signs a user in and builds the account security screen twice. The first time the phone is both
 * saved in preferences and passed as an extra. The second time neither is given. Each case checks
 * which of the two phone rows is visible and which screen a row's tap starts.
 */
package cn.pelderix.meetoftuhao.module.exchange.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.setting.ChangePasswordActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;

import frame.log.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Account security: the bound phone saved on the device (under the hidden key "") is shown, and the password row
 * opens the change-password screen; without one, the bind-phone row is offered.
 */
@RunWith(RobolectricTestRunner.class)
public class CashSetActivityTest {

    @Test
    public void showsTheBoundPhoneAndOpensChangePassword() throws Exception {
        AppTestState.signedIn(7L);
        // The phone is given both ways, so the test holds whichever source the screen reads.
        PrefUtils.saveString("", "13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashSetActivity.class);
        intent.putExtra("", "13800000000");
        CashSetActivity activity = Robolectric.buildActivity(CashSetActivity.class, intent).setup().get();

        // With a phone, the bound row shows the number and the bind-new row is hidden; the two
        // rows are shown exclusively.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_account_bind_phone_rl).getVisibility());
        assertEquals("13800000000",
                ((TextView) activity.findViewById(R.id.pay_account_bind_phone_tx)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.pay_bind_phone_new_rl).getVisibility());

        activity.findViewById(R.id.pay_account_set_password_rl).performClick();
        // The click starts the next screen without any looper idling, so the started intent can be
        // read at once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutABoundPhoneOffersBindingOne() throws Exception {
        AppTestState.signedIn(7L);
        // No extra and no saved phone are given here, so the screen has no phone to show.
        CashSetActivity activity = Robolectric.buildActivity(CashSetActivity.class).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.pay_account_bind_phone_rl).getVisibility());
        // The bind-new row, shown in place of the bound one, opens the phone binding screen.
        activity.findViewById(R.id.pay_bind_phone_new_rl).performClick();
        assertEquals(PhoneBoundActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
