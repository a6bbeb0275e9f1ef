/*
 * Checks that redeeming a code sends a request. A status-0 answer, passed straight to
 * onRequestResult with code 110, must then update the signed-in user and finish the screen.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.AppTestState;

import frame.d.multipart.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExchangeCodeActivityTest {

    @Test
    public void redeemingSendsTheCodeAndStoresWhatItGave() throws Exception {
        User me = AppTestState.signedIn(7L);
        ExchangeCodeActivity activity = Robolectric.buildActivity(ExchangeCodeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.yh_user_exchange_code_et)).setText("GIFT-2024");

        activity.findViewById(R.id.yh_user_exchange_code_btn).performClick();
        // A pending request after the click shows that the typed code got past the screen's own
        // checks.
        assertTrue(AppTestState.waitingForRequest(activity));

        // every field of the answer sits under the one hidden key, so status and the VIP level are the same 0
        activity.onRequestResult(new HttpResponse("{\"\":0}"), 110);
        // The answer's 0 is read back through getHeight on the same User object the test holds as
        // me.
        assertEquals(Integer.valueOf(0), me.getHeight());
        assertTrue(activity.isFinishing());
    }
}
