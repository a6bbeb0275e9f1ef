package cn.pelderix.meetoftuhao.module.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * "Call back" notice as CommandMessageHandler.showRecallActivity starts it (target, text and lock flag all under the
 * key "", so the lock flag, false, wins): the phone buzzes, the unlocked notice is laid out and the sender's info is
 * asked for; the server address is hidden, so that request fails and the notice closes itself.
 */
@RunWith(RobolectricTestRunner.class)
public class RecallActivityTest {

    @Test
    public void noticeBuzzesAndClosesWhenSenderInfoFails() throws Exception {
        AppTestState.signedIn(10001L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecallActivity.class)
                .putExtra("", "20001").putExtra("", "call me").putExtra("", false);
        ActivityController<RecallActivity> controller = Robolectric.buildActivity(RecallActivity.class, intent);
        Vibrator vibrator = (Vibrator) controller.get().getSystemService(Context.VIBRATOR_SERVICE);
        AppTestState.serviceUnderHiddenName(controller.get(), vibrator);
        RecallActivity activity = controller.setup().get();

        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        assertNotNull(activity.findViewById(R.id.message_notification_close_tv));
        assertTrue(activity.isFinishing());
    }
}
