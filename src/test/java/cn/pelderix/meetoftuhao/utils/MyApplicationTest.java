package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/**
 * The application's start in its main process, and the exit. The start finds its process through the activity
 * manager, which it asks for under a hidden name, so the test lets getSystemService("") answer with one listing this
 * process; the block then restores the saved user and stops where it asks for the window manager under that same
 * name (it gets the activity manager).
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void mainProcessStartRestoresTheSavedUser() throws Exception {
        AppTestState.signedIn(7L);
        MyApplication.saveUserData();
        MyApplication.currentUser = null;

        Application app = RuntimeEnvironment.getApplication();
        ActivityManager manager = app.getSystemService(ActivityManager.class);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        shadowOf(manager).setProcesses(Collections.singletonList(process));
        AppTestState.serviceUnderHiddenName(app, manager);

        try {
            app.onCreate();
            fail();
        } catch (ClassCastException windowManagerUnderTheHiddenName) {
            // initDeviceInfo: (WindowManager) getSystemService("")
        }
        assertSame(app, MyApplication.getInstance2());
        assertEquals(7L, MyApplication.currentUser.getUserId().longValue());
    }

    @Test
    public void backTwiceOnTheMainScreenClosesEveryScreenAndEndsTheProcess() throws Exception {
        AppTestState.signedIn(7L);
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        // the nearby screen opened from the splash (its launch flag under the hidden key): no city prompt
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class).putExtra("", true);
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class, launch).create().start().resume().get();

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        nearby.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(nearby.isFinishing());
        nearby.onKeyDown(KeyEvent.KEYCODE_BACK, back);

        assertTrue(nearby.isFinishing());
        assertTrue(settings.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
