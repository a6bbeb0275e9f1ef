/*
 * Checks that the login entry screen passes on a target screen class. It is started with
 * NearbyActivity in an extra, and both the register and the login choices must start their screens
 * with that same class under the same key.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginEnterActivityTest {

    /**
     * Clicks the view with the given id and returns the next intent recorded as started by the
     * activity, which is null if the click started none.
     */
    private static Intent opened(LoginEnterActivity activity, int choice) {
        activity.findViewById(choice).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The Gate opens the screen carrying the screen the user was going to; both choices pass it on. */
    @Test
    public void bothChoicesCarryTheTargetScreenOn() throws Exception {
        AppTestState.started();
        // The target goes in as a Class object, which Intent keeps as a Serializable extra and
        // gives back through getSerializableExtra.
        Intent gate = new Intent().putExtra(StringLookup.lookup(""), NearbyActivity.class);
        LoginEnterActivity activity = Robolectric.buildActivity(LoginEnterActivity.class, gate).setup().get();

        Intent register = opened(activity, R.id.login_enter_register_iv);
        assertEquals(RegistActivity.class.getName(), register.getComponent().getClassName());
        assertEquals(NearbyActivity.class, register.getSerializableExtra(StringLookup.lookup("")));

        // Each getNextStartedActivity call takes the next recorded intent, so the register intent
        // read above is not returned a second time.
        Intent login = opened(activity, R.id.login_enter_login_iv);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(NearbyActivity.class, login.getSerializableExtra(StringLookup.lookup("")));
    }
}
