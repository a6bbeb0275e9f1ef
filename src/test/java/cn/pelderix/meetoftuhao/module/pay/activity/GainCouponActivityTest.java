/*
 * Saves a coupon with the static GainCouponActivity.saveCoupon before building the screen, so the
 * shown amount comes from that saved JSON. A click on the gain button starts the claim, and the
 * test then answers the claim by calling onJsonResult itself.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Claiming a saved coupon: the claim is sent, and a granted claim leads to the VIP screen. */
@RunWith(RobolectricTestRunner.class)
public class GainCouponActivityTest {

    @Test
    public void claimIsSentAndAGrantedClaimOpensVip() throws Exception {
        AppTestState.started();
        // Saving must come before setup, since the amount checked below is already shown right
        // after the screen is built.
        GainCouponActivity.saveCoupon("{\"\":12}");
        GainCouponActivity activity = Robolectric.buildActivity(GainCouponActivity.class).setup().get();
        assertEquals("12", ((TextView) activity.findViewById(R.id.yh_pay_coupon_money)).getText().toString());

        activity.findViewById(R.id.yh_pay_coupon_gain).performClick();

        // The open progress dialog shows the claim is waiting for an answer.
        assertTrue(activity.progressDialog.isShowing()); // waiting for the claim's answer

        // The claim's answer is fed in by hand with the two codes it carries, skipping any network
        // round trip.
        activity.onJsonResult(new JSONObject("{\"\":0}"), 0, 100);

        assertEquals(VipActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
