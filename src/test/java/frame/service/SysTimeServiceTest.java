package frame.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import cn.pelderix.meetoftuhao.AppTestState;

import frame.log.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The server clock: nothing in the app starts this service, so the test starts it as a service, with the alarm
 * manager it asks for under a hidden name. Its tick and its sync alarm carry the same hidden action, so the second
 * replaces the first, and that action makes the timer receiver take its tick branch: it keeps the clock under the one
 * hidden pref key.
 */
@RunWith(RobolectricTestRunner.class)
public class SysTimeServiceTest {

    @Test
    public void itsAlarmKeepsTheClock() throws Exception {
        AppTestState.started();
        ServiceController<SysTimeService> controller = Robolectric.buildService(SysTimeService.class);
        AppTestState.serviceUnderHiddenName(controller.get(), Context.ALARM_SERVICE);
        SysTimeService service = controller.create().get();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) service.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(10 * 60 * 1000, alarm.getIntervalMs());

        long before = System.currentTimeMillis();
        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        long clock = PrefUtils.loadLong("");
        assertTrue(clock >= before && clock <= System.currentTimeMillis());
    }
}
