package cn.pelderix.meetoftuhao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.FrameActivity;
import frame.net.EventRegistry;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test-side state that the hidden strings keep the app from making: MyApplication's instance and screen info
 * (the process name is hidden, so onCreate sets neither), a signed-in user, the system service a screen asks for
 * under the hidden name "", and the fields a hidden JSON key keeps the parsers from filling.
 */
public final class AppTestState {
    private AppTestState() {
    }

    public static void started() throws Exception {
        Field instance = MyApplication.class.getDeclaredField("instance2");
        instance.setAccessible(true);
        instance.set(null, RuntimeEnvironment.getApplication());
        ScreenInfo screen = new ScreenInfo();
        screen.screenWidth = 720;
        screen.screenHeight = 1280;
        screen.width = 720;
        screen.height = 1280;
        screen.density = 2f;
        MyApplication.deviceInfo = screen;
    }

    public static User signedIn(long userId) throws Exception {
        started();
        User user = new User();
        user.setUserId(userId);
        user.setId(userId);
        user.setProvince("me");
        user.setSchool("http://img.example/me.jpg");
        user.setSex(1);
        user.setStatus(1);
        user.setLatitude(0);
        user.setBasicFirstNumber(0); // the user type, which the user parser reads
        set(user, "inviteState", 1);
        MyApplication.currentUser = user;
        return user;
    }

    /** The context's getSystemService("") answers with the named service (the code asks for it by a hidden name). */
    public static void serviceUnderHiddenName(ContextWrapper context, String service) {
        serviceUnderHiddenName(context, context.getSystemService(service));
    }

    /** The screen started as the app starts it, its getSystemService("") answering with the named service. */
    public static <T extends Activity> T startedWith(Class<T> screen, String service) {
        ActivityController<T> controller = Robolectric.buildActivity(screen);
        serviceUnderHiddenName(controller.get(), service);
        return controller.setup().get();
    }

    /** The context's getSystemService("") answers with the given service. */
    public static void serviceUnderHiddenName(ContextWrapper context, Object service) {
        ShadowContextImpl base = Shadow.extract(context.getBaseContext());
        base.setSystemService("", service);
    }

    /** A context whose getSystemService("") answers with the layout inflater, for a dialog opened outside a screen. */
    public static Context inflaterContext() {
        final Context app = RuntimeEnvironment.getApplication();
        return new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return name.isEmpty() ? LayoutInflater.from(app) : super.getSystemService(name);
            }
        };
    }

    /** True when the screen's "please wait" dialog, shown while a request is out, is up. */
    public static boolean waitingForRequest(FrameActivity activity) {
        return activity.progressDialog != null && activity.progressDialog.isShowing();
    }

    /** True when a new "please wait" dialog was shown since {@code before}: the screen sent a request. */
    public static boolean requestSentSince(Dialog before) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog != before;
    }

    /** The request tasks that owner has submitted, as the framework records them to cancel them with its screen. */
    @SuppressWarnings("unchecked")
    public static List<Object> submittedBy(Object owner) throws Exception {
        Field workers = EventRegistry.class.getDeclaredField("workers");
        workers.setAccessible(true);
        synchronized (EventRegistry.class) {
            List<Object> list = ((Map<Object, List<Object>>) workers.get(null)).get(owner);
            return list == null ? new ArrayList<Object>() : new ArrayList<Object>(list);
        }
    }

    public static void set(Object target, String name, Object value) throws Exception {
        declared(target, name).set(target, value);
    }

    public static Object field(Object target, String name) throws Exception {
        return declared(target, name).get(target);
    }

    private static Field declared(Object target, String name) throws NoSuchFieldException {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
