package cn.pelderix.meetoftuhao.module.date;

import android.app.Activity;
import android.content.Intent;

import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = cn.pelderix.meetoftuhao.utils.MyTestApplication.class)
public class ProbeDateScreensTest {
    @Test
    public void probe() throws Exception {
        Field instance = MyApplication.class.getDeclaredField("instance2");
        instance.setAccessible(true);
        instance.set(null, RuntimeEnvironment.getApplication());
        User me = new User();
        me.setUserId(1L);
        me.setId(1L);
        MyApplication.currentUser = me;
        MyApplication.currentUser = me;
        MyApplication.deviceInfo = new ScreenInfo();
        String[] names = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/tmp/probe.txt"))).trim().split(",");
        java.io.PrintStream out = new java.io.PrintStream(new java.io.FileOutputStream("/tmp/probe-out.txt"));
        for (String n : names) {
            if (n.isEmpty()) continue;
            try {
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName("cn.pelderix.meetoftuhao.module.date.activity." + n);
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
                intent.putExtra("", "5");
                Activity a = Robolectric.buildActivity(c, intent).setup().get();
                ShadowLooper.idleMainLooper();
                out.println("PROBE OK " + n + " finishing=" + a.isFinishing());
            } catch (Throwable t) {
                out.println("PROBE FAIL " + n + " " + t);
                StackTraceElement[] st = t.getStackTrace();
                for (int i = 0; i < Math.min(8, st.length); i++) out.println("   at " + st[i]);
                Throwable c = t.getCause();
                while (c != null) { out.println("  cause " + c); StackTraceElement[] s2=c.getStackTrace(); for (int i = 0; i < Math.min(6, s2.length); i++) out.println("     at " + s2[i]); c = c.getCause(); }
            }
        }
    }
}
