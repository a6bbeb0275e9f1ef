package cn.pelderix.meetoftuhao.module.date;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test-side state for the date screens: what the hidden strings keep the app from making (MyApplication's
 * instance and screen info, a signed-in user), and the system service a screen looks up under the hidden name "".
 */
public final class DateTestState {
    private DateTestState() {
    }

    public static User signedIn(long userId) throws Exception {
        Field instance = MyApplication.class.getDeclaredField("instance2");
        instance.setAccessible(true);
        instance.set(null, RuntimeEnvironment.getApplication());
        MyApplication.deviceInfo = new ScreenInfo();
        User user = new User();
        user.setUserId(userId);
        user.setId(userId);
        user.setSex(1);
        user.setStatus(1);
        set(user, "userType", 0);
        set(user, "inviteState", 1);
        MyApplication.currentUser = user;
        MyApplication.currentUser = user;
        return user;
    }

    /** The screen's getSystemService("") answers with the network service (NetworkUtil asks under that name). */
    public static void networkServiceUnderHiddenName(Activity activity) {
        ShadowContextImpl context = Shadow.extract(activity.getBaseContext());
        context.setSystemService("", RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /** The screen's getSystemService("") answers with its layout inflater (its dialogs inflate through that name). */
    public static void inflaterUnderHiddenName(Activity activity) {
        ShadowContextImpl context = Shadow.extract(activity.getBaseContext());
        context.setSystemService("", android.view.LayoutInflater.from(RuntimeEnvironment.getApplication()));
    }

    /** The screen's getSystemService("") answers with the window service (its list adapters measure the screen by it). */
    public static void windowServiceUnderHiddenName(Activity activity) {
        ShadowContextImpl context = Shadow.extract(activity.getBaseContext());
        context.setSystemService("", RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
    }

    /** The screen's getSystemService("") answers with the input method service (it hides the keyboard by that name). */
    public static void inputMethodUnderHiddenName(Activity activity) {
        ShadowContextImpl context = Shadow.extract(activity.getBaseContext());
        context.setSystemService("", RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    public static void set(Object target, String name, Object value) throws Exception {
        Class<?> c = target.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static Object field(Object target, String name) throws Exception {
        Class<?> c = target.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** True when a new "please wait" dialog was shown since {@code before}: the screen sent a request. */
    public static boolean requestSentSince(Dialog before) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog != before;
    }

}
