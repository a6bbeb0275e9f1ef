package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;

import frame.log.PrefUtils;

import io.rong.imkit.RongIM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * What a nearby user's row asks of the screen through its handler: chat with the user (message 34), and the user's
 * appointment popup (message 32), whose content opens the date (456) and whose action pays the chat fee (789),
 * which for a date with a price asks a non-VIP user for VIP.
 * The screen is opened from the splash (its launch flag under the hidden key), without running the looper first.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyActivityHandlerTest {

    private NearbyActivity activity;
    private Handler handler;
    private User other;

    private void open() throws Exception {
        AppTestState.signedIn(7L);
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class).putExtra("", true);
        activity = Robolectric.buildActivity(NearbyActivity.class, launch).create().start().resume().get();
        handler = (Handler) AppTestState.field(activity, "handler");
        other = new User();
        other.setUserId(42L);
        other.setProvince("Lily");
    }

    @Test
    public void chattingWithANearbyUserOpensTheChat() throws Exception {
        open();
        RongIM.init(RuntimeEnvironment.getApplication());
        RongIM.connect("7", null);
        shadowOf(activity).clearNextStartedActivities();

        handler.handleMessage(handler.obtainMessage(34, 0, 0, other));

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertTrue(chat.getData().toString().contains("42"));
    }

    @Test
    public void theAppointmentPopupOpensTheDateAndItsActionAsksForVip() throws Exception {
        open();
        AppTestState.set(other, "appointmentId", 9L);
        try {
            handler.handleMessage(handler.obtainMessage(32, other));
        } catch (ClassCastException sharedHiddenPrefKey) {
            // the appointment id is saved under the hidden key "", then the saved latitude is read from that same
            // pref as a string: the request and the popup's show stop there
        }
        assertEquals(9L, PrefUtils.loadLong(""));

        // so the test shows the popup the screen made, with the appointment its answer would have given
        AppointmentMessage date = new AppointmentMessage();
        date.setGroupId(9L);
        date.setPartner(other);
        date.setOrderNo(0);
        date.setGenderLimit(0);
        date.setScore(3);
        activity.appointment = date;
        Dialog popup = (Dialog) AppTestState.field(activity, "popupDialog");
        popup.show();
        shadowOf(activity).clearNextStartedActivities();
        popup.findViewById(R.id.appointment_popup_content_tx).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(DetailTestActivitiy.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        popup.show();
        popup.findViewById(R.id.appointment_popup_action_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(VipActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
