package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.AppTestState;

import frame.d.multipart.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A nearby user's big avatar: "say hello" sends the greet request; once it is answered the greet cannot be repeated. */
@RunWith(RobolectricTestRunner.class)
public class HeadImageDetailActivityTest {

    @Test
    public void greetIsSentOnce() throws Exception {
        AppTestState.signedIn(1L);
        User other = new User();
        other.setUserId(42L);
        other.setStatus(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeadImageDetailActivity.class);
        intent.putExtra("", other);
        HeadImageDetailActivity activity = Robolectric.buildActivity(HeadImageDetailActivity.class, intent).setup().get();

        assertTrue(activity.findViewById(R.id.photo_detail_sayhello_ll).isEnabled());
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.photo_detail_sayhello_ll).performClick();
        assertTrue(AppTestState.requestSentSince(before));

        activity.onRequestResult(new HttpResponse("{\"\":0}"), 118);
        assertFalse(activity.findViewById(R.id.photo_detail_sayhello_ll).isEnabled());
    }
}
