/*
 * Covers the coin exchange. A signed-in member with enough coins reaches the phone credit exchange
 * from the task screen. The exchange screen refuses both an empty number and one that fails its
 * pattern, showing one toast each time and never a dialog.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GainFcionActivityTest {

    @Test
    public void memberWithEnoughCoinsOpensThePhoneCreditExchange() throws Exception {
        User user = AppTestState.signedIn(7L);
        user.setLatitude(20000.0);  // the coin balance
        user.setHeight(1);          // the membership state
        GainFcionActivity activity = Robolectric.buildActivity(GainFcionActivity.class).setup().get();
        // Clears whatever the screen started during setup, so the next started activity is the one
        // the button opens.
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.task_exchange_bill_btn).performClick();

        assertEquals(ExchangeBillActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exchangeRefusesAPhoneNumberOutsideTheRule() throws Exception {
        AppTestState.signedIn(7L);
        ExchangeBillActivity activity = Robolectric.buildActivity(ExchangeBillActivity.class).setup().get();

        activity.findViewById(R.id.exchange_bill_submit_btn).performClick();
        // An empty phone field is refused first, with one toast.
        assertEquals(1, ShadowToast.shownToastCount());

        ((EditText) activity.findViewById(R.id.exchange_bill_phone_et)).setText("13800138000");
        activity.findViewById(R.id.exchange_bill_submit_btn).performClick();
        // the number must match a hidden pattern, so nothing is sent
        assertEquals(2, ShadowToast.shownToastCount());
        // No dialog of any kind has appeared during this test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
