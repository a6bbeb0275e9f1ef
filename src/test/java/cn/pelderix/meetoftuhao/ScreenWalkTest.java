package cn.pelderix.meetoftuhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.date.activity.EngageActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.FindPassActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The screens within three touches of the start, on a phone of 360 by 740 dp: every control on a screen has a size,
 * lies on the screen (or in a scrolling list) and is the view a touch at its centre reaches; each way on (screens and
 * the register screen's age dialog) is taken by a touch. The walk starts behind the hidden storage check, signed in
 * for the tabs (the sign-in request has no URL).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    @Test
    public void everyControlWithinThreeTouchesIsSizedOnScreenAndReached() throws Exception {
        AppTestState.started();
        ShadowEnvironment.setExternalStorageState(""); // the storage state the splash compares with is hidden
        Activity splash = checked(Robolectric.buildActivity(LoadingActivity.class).setup().get());

        Activity login = open(touch(splash, R.id.yh_user_regist_login, LoginActivity.class));
        open(touch(login, R.id.login_forget_tx, FindPassActivity.class));
        open(touch(login, R.id.login_regist_tx, RegistActivity.class));
        Activity regist = open(touch(splash, R.id.yh_user_regist_btn_girl, RegistActivity.class));
        AppTestState.serviceUnderHiddenName(regist, Context.LAYOUT_INFLATER_SERVICE); // dialogs inflate through ""
        tap(regist, R.id.regist_editor_age_ll);
        check(regist, ShadowDialog.getLatestDialog().getWindow().getDecorView());

        AppTestState.signedIn(7L);
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class).putExtra("", true);
        ActivityController<NearbyActivity> nearby = Robolectric.buildActivity(NearbyActivity.class, launch);
        AppTestState.serviceUnderHiddenName(nearby.get(), Context.CONNECTIVITY_SERVICE);
        Activity tabs = checked(nearby.setup().get());
        // the date tab's onResume reads a hidden pref under the wrong type, so it is shown without resuming
        checked(Robolectric.buildActivity(EngageActivity.class,
                touch(tabs, R.id.main_bottom_btn1, EngageActivity.class)).create().start().visible().get());
        open(touch(tabs, R.id.main_bottom_btn2, NewsActivity.class));
        open(touch(tabs, R.id.main_bottom_btn3, HomeActivity.class));
        open(touch(tabs, R.id.main_bottom_btn4, MineActivity.class));
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return checked(Robolectric.buildActivity(screen, intent).setup().get());
    }

    /** A touch (down and up) at the centre of the control, through the window, opens the expected screen. */
    private static Intent touch(Activity activity, int control, Class<? extends Activity> expected) {
        View view = tap(activity, control);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(name(view) + " opened nothing", next != null);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static View tap(Activity activity, int control) {
        View view = activity.findViewById(control);
        int[] at = centre(view);
        View window = activity.getWindow().getDecorView();
        shadowOf(activity).clearNextStartedActivities();
        // all prefs share the hidden key "": what a screen left there is not what the next one reads
        RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit().clear().commit();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        ShadowLooper.idleMainLooper();
        return view;
    }

    /** Every shown control has a size, lies on the screen unless it is in a scrolling list, and a touch reaches it. */
    private static Activity checked(Activity activity) {
        check(activity, activity.getWindow().getDecorView());
        return activity;
    }

    private static void check(Activity activity, View window) {
        ShadowLooper.idleMainLooper();
        check(activity, window, window, false);
    }

    private static void check(Activity activity, View window, View view, boolean scrolls) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.hasOnClickListeners()) {
            String where = activity.getClass().getSimpleName() + " " + name(view);
            assertTrue(where + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            int[] at = centre(view);
            if (!scrolls) {
                int[] corner = new int[2];
                view.getLocationInWindow(corner);
                assertTrue(where + " is off the screen", corner[0] >= 0 && corner[1] >= 0
                        && corner[0] + view.getWidth() <= window.getWidth()
                        && corner[1] + view.getHeight() <= window.getHeight());
                assertTrue(where + " is not reached by a touch", within(reached(window, at[0], at[1]), view));
            }
        }
        if (view instanceof ViewGroup) {
            boolean inList = scrolls || view instanceof ScrollView || view instanceof AbsListView
                    || view.getClass().getName().contains("ViewPager");
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                check(activity, window, group.getChildAt(i), inList);
            }
        }
    }

    /** The view a touch at (x, y) of the window goes to, as a ViewGroup hands it on: topmost child first. */
    private static View reached(View view, int x, int y) {
        int[] corner = new int[2];
        view.getLocationInWindow(corner);
        if (view.getVisibility() != View.VISIBLE || x < corner[0] || y < corner[1]
                || x >= corner[0] + view.getWidth() || y >= corner[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View hit = reached(group.getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean within(View hit, View view) {
        for (Object v = hit; v instanceof View; v = ((View) v).getParent()) {
            if (v == view) {
                return true;
            }
        }
        return false;
    }

    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    private static String name(View view) {
        return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
    }
}
