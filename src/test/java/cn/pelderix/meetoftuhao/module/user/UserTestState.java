package cn.pelderix.meetoftuhao.module.user;

import android.content.Context;
import android.content.ContextWrapper;

import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.FrameActivity;
import frame.base.FrameApplication;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * Test-side state for the user screens: what the hidden process and service names keep MyApplication from setting
 * (its instance, read by AppConstants and the preferences, and the screen measures), and a signed-in user.
 */
public final class UserTestState {
    private UserTestState() {
    }

    public static void started() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MyApplication myApp;
        if (app instanceof MyApplication) {
            myApp = (MyApplication) app;
        } else {
            // the test application is a plain one: a MyApplication over the same context
            myApp = new MyApplication();
            Field base = ContextWrapper.class.getDeclaredField("mBase");
            base.setAccessible(true);
            base.set(myApp, app);
        }
        Field instance = MyApplication.class.getDeclaredField("instance2");
        instance.setAccessible(true);
        instance.set(null, myApp);
        Field frameInstance = FrameApplication.class.getDeclaredField("instance");
        frameInstance.setAccessible(true);
        frameInstance.set(null, myApp);
        MyApplication.deviceInfo = new ScreenInfo(); // the hidden service name keeps the app from measuring it
    }

    public static User signedIn(long userId) throws Exception {
        started();
        User user = new User();
        user.setUserId(userId);
        user.setId(userId);
        user.setProvince("me");
        user.setSchool("http://img.example/me.jpg");
        user.setStatus(1);
        user.setLatitude(0);
        MyApplication.currentUser = user;
        return user;
    }

    /** True when the screen's "please wait" dialog, shown while a request is out, is up. */
    public static boolean waitingForRequest(FrameActivity activity) {
        return activity.progressDialog != null && activity.progressDialog.isShowing();
    }
}
