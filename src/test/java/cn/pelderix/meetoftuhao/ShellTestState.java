package cn.pelderix.meetoftuhao;

import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * Test-side state for the app's start and shell: what the hidden process name keeps MyApplication.onCreate from
 * setting (its instance and the screen info), and a signed-in user.
 */
public final class ShellTestState {
    private ShellTestState() {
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
        user.setStatus(1);
        user.setBasicFirstNumber(0); // the user type, which the user parser reads
        MyApplication.currentUser = user;
        return user;
    }
}
