package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MeHomeActivityTest {

    private static String text(MeHomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Own profile (opened from Mine with no extras): onCreate asks for it; the answer becomes the current user. */
    @Test
    public void asksForTheProfileAndShowsTheAnswer() throws Exception {
        User me = AppTestState.signedIn(7L);
        me.setPhone("13800000000");
        me.setLongitude(0);
        Dialog before = ShadowDialog.getLatestDialog();
        MeHomeActivity activity = Robolectric.buildActivity(MeHomeActivity.class).setup().get();

        assertEquals("7", text(activity, R.id.user_me_home_user_id_tx));
        assertTrue(AppTestState.requestSentSince(before));

        // every field sits under the one hidden key: status 0, the user and the counts all read 5
        activity.onRequestResult(new HttpResponse("{\"\":{\"\":5}}"), 111);
        assertEquals(Long.valueOf(5), MyApplication.currentUser.getUserId());
        assertEquals("13800000000", MyApplication.currentUser.getPhone()); // kept from the signed-in user
        assertEquals("5", text(activity, R.id.user_me_home_nickname_tx));
        assertEquals("5", text(activity, R.id.user_me_home_date_no_tx));
    }
}
