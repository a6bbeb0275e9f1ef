package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.AppTestState;

import frame.d.multipart.HttpResponse;
import frame.log.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Another user's page. With the hidden keys the profile answer cannot be parsed, so the test hands the screen the
 * profile (not followed, not blocked) as the 111 answer would.
 */
@RunWith(RobolectricTestRunner.class)
public class OthersHomeActivityTest {

    private static OthersHomeActivity openProfileOf(long otherId) throws Exception {
        AppTestState.signedIn(7L);
        PrefUtils.saveLong(StringLookup.get(""), otherId);
        OthersHomeActivity activity = Robolectric.buildActivity(OthersHomeActivity.class).setup().get();
        User other = new User();
        other.setUserId(otherId);
        other.setId(otherId);
        other.setSex(1);
        PersonalHome home = new PersonalHome();
        home.setUser(other);
        home.setAttendState(0);
        home.setBlockState(0);
        AppTestState.set(activity, "personalHome", home);
        AppTestState.set(activity, "user", other);
        activity.dismissProgress();
        return activity;
    }

    @Test
    public void followSendsTheRequestAndTheAnswerMarksTheUserFollowed() throws Exception {
        OthersHomeActivity activity = openProfileOf(42L);

        activity.findViewById(R.id.user_others_home_attend_img).performClick();
        assertTrue(AppTestState.waitingForRequest(activity));

        activity.onRequestResult(new HttpResponse("{\"\":0}"), 113);
        assertEquals(Integer.valueOf(1), ((PersonalHome) AppTestState.field(activity, "personalHome")).getAttendState());
    }

    @Test
    public void blockFromTheMoreMenuSendsTheRequest() throws Exception {
        OthersHomeActivity activity = openProfileOf(42L);

        activity.findViewById(R.id.user_others_home_top_main_more_img_rl).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.user_othershome_pop_block_ll).performClick();

        assertTrue(AppTestState.waitingForRequest(activity));
    }
}
