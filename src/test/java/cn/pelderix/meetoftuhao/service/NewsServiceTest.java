package cn.pelderix.meetoftuhao.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.bean.UserStats;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The 5-minute poller. Every action is the hidden "", so a start is the poll: it sets the next alarm (the alarm
 * service is asked for by the hidden name, handed over here) and asks for the settings; their answer is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsServiceTest {

    @Test
    public void pollSetsTheNextAlarmAndTheSettingsAnswerIsStored() throws Exception {
        AppTestState.signedIn(7L);
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<NewsService> controller = Robolectric.buildService(NewsService.class, new Intent(""));
        AppTestState.serviceUnderHiddenName(controller.get(), Context.ALARM_SERVICE);
        long before = System.currentTimeMillis();

        NewsService service = controller.create().startCommand(0, 1).get();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(next);
        assertTrue(next.getTriggerAtMs() >= before + 300000L);
        Intent fired = shadowOf(next.operation).getSavedIntent();
        assertEquals(Receiver.class.getName(), fired.getComponent().getClassName());

        MyApplication.settings = null;
        service.onResponse(new HttpResponse("{\"\":0}"), 114);

        UserStats settings = MyApplication.settings;
        assertNotNull(settings);
        assertEquals(Boolean.TRUE, AppTestState.field(settings, "hasUpdate")); // the server time is newer than none
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("", sent.get(sent.size() - 1).getAction());
    }

    /** The user-config request the service sends can be built before the user's config has loaded. */
    @Test
    public void userConfigRequestBeforeTheConfigHasLoaded() throws Exception {
        AppTestState.signedIn(7L);
        UserDataConfig config = MyApplication.userDataConfig;
        MyApplication.userDataConfig = null;
        try {
            assertNotNull(ServerRequests.buildUserConfigRequest(null, 0));
        } finally {
            MyApplication.userDataConfig = config;
        }
    }
}
