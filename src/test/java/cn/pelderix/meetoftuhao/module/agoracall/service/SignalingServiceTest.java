/*
 * Drives the call signalling service through a test server. setUp signs a user in with coins and
 * starts signalling. Each test then puts a chosen screen on top through the activity manager and
 * fires an invitation through the server's callback. It checks which screen was started and which
 * messages the server recorded, in order. The server's sent list starts with the login in both
 * tests. tearDown resets the shared call state so one test's sign-in and server do not carry into
 * the next.
 */
package cn.pelderix.meetoftuhao.module.agoracall.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.agoracall.CallTestState;
import cn.pelderix.meetoftuhao.module.agoracall.CallTestState.Server;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The call signalling service: it logs the user in at start and pops the call screen for an invitation, unless
 * a pay, call or loading screen is on top. The signalling server is played by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class SignalingServiceTest {

    private Application app;
    private Server server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Signing in must come before signalling starts: the service logs in when it starts, and
        // the server records that login before any test step runs.
        CallTestState.signedInWithCoins(100, 10);
        server = CallTestState.signallingStarted(app);
    }

    @After
    public void tearDown() throws Exception {
        CallTestState.reset();
    }

    /** The screen on top, told by the activity service the app asks for by the hidden name "". */
    private void onTop(Class<?> screen) {
        ActivityManager activities = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, screen);
        // Robolectric's shadow answers getRunningTasks with this single task, so the service sees
        // exactly this screen as the top activity.
        shadowOf(activities).setTasks(Collections.singletonList(task));
        // The service looks up the activity manager under a hidden name rather than
        // ACTIVITY_SERVICE, so the same manager is also registered under that name.
        AppTestState.serviceUnderHiddenName(app, activities);
    }

    @Test
    public void anInvitationPopsTheCallScreen() {
        onTop(NearbyActivity.class);

        // The refusal message in the next test echoes the first two arguments, "ch-1" and "acc-9",
        // as channel and account.
        server.callBack.onInviteReceived("ch-1", "acc-9", 9, "{\"\":1}");

        Intent popped = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatSingleCallActivity.class.getName(), popped.getComponent().getClassName());
        // NEW_TASK is required when an activity is started from a non-activity context such as a
        // service.
        assertTrue((popped.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((popped.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // An accepted invitation adds nothing to the server's log; only the start-up login is
        // there.
        assertEquals(Arrays.asList("login 7"), server.sent);
    }

    @Test
    public void anInvitationWhileAPayScreenIsShownIsRefused() {
        onTop(VipActivity.class);

        server.callBack.onInviteReceived("ch-1", "acc-9", 9, "{\"\":1}");

        // With a pay screen on top no screen is started. The service instead answers the server
        // with a refusal naming the same channel and account.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(Arrays.asList("login 7", "refuse ch-1 acc-9"), server.sent);
    }
}
