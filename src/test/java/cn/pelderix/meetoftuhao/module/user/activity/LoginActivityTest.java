package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.user.UserTestState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** The network check asks for its service by the hidden name ""; this test screen hands it the real one. */
    public static class ConnectedLoginActivity extends LoginActivity {
        @Override
        public Object getSystemService(String name) {
            return name.isEmpty() ? super.getSystemService(Context.CONNECTIVITY_SERVICE) : super.getSystemService(name);
        }
    }

    @Test
    public void anEmptyNameIsRefusedBeforeAnyRequest() throws Exception {
        UserTestState.started();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_password_et)).setText("secret");
        ShadowToast.reset();

        activity.findViewById(R.id.login_login_btn).performClick();

        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(UserTestState.waitingForRequest(activity));
    }

    @Test
    public void nameAndPasswordSendTheLoginRequest() throws Exception {
        UserTestState.started();
        LoginActivity activity = Robolectric.buildActivity(ConnectedLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_loginName_et)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.login_password_et)).setText("secret");

        activity.findViewById(R.id.login_login_btn).performClick();

        assertTrue(UserTestState.waitingForRequest(activity));
    }
}
