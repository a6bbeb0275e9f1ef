package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;

import frame.base.bean.PageList;
import frame.log.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Dates published by another user, opened as that user's page opens it (the user's id saved under the hidden key):
 * joining a date that costs points sends a non-VIP user to VIP (message 36 from a row). The
 * screen is only created (its list fragment, started later, asks the hidden service name for the network service).
 */
@RunWith(RobolectricTestRunner.class)
public class PublishDateActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aPaidJoinOnAnotherUsersDatesAsksForVip() throws Exception {
        AppTestState.signedIn(1L);
        PrefUtils.saveLong("", 42L);
        PublishDateActivity activity = Robolectric.buildActivity(PublishDateActivity.class).create().get();

        User owner = new User();
        owner.setUserId(42L);
        AppointmentMessage date = new AppointmentMessage();
        date.setPartner(owner);
        date.setOrderNo(0);
        date.setGenderLimit(0);
        date.setScore(3);
        ((PageList<AppointmentMessage>) AppTestState.field(activity, "pageList")).add(date);

        Handler handler = (Handler) AppTestState.field(activity, "handler");
        handler.handleMessage(handler.obtainMessage(36, 0));
        assertEquals(VipActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
