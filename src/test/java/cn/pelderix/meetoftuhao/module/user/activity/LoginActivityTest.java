/*
 * Checks the login button on both sides of its local check. With only a password, the screen shows
 * a toast and sends nothing. A name plus a password leaves a request pending.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void anEmptyNameIsRefusedBeforeAnyRequest() throws Exception {
        AppTestState.started();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_password_et)).setText("secret");
        // Clears any toast raised during start-up, so the latest toast can only come from the
        // click.
        ShadowToast.reset();

        activity.findViewById(R.id.login_login_btn).performClick();

        assertNotNull(ShadowToast.getLatestToast());
        // No pending request shows that the empty name was caught before anything was sent.
        assertFalse(AppTestState.waitingForRequest(activity));
    }

    @Test
    public void nameAndPasswordSendTheLoginRequest() throws Exception {
        AppTestState.started();
        // This test starts through the helper with the connectivity service name, unlike the
        // refusal test, which never reaches a request.
        LoginActivity activity = AppTestState.startedWith(LoginActivity.class, Context.CONNECTIVITY_SERVICE);
        ((EditText) activity.findViewById(R.id.login_loginName_et)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.login_password_et)).setText("secret");

        activity.findViewById(R.id.login_login_btn).performClick();

        assertTrue(AppTestState.waitingForRequest(activity));
    }
}
