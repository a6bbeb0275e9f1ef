/*
 * Tests another user's profile screen without a network. Each test builds the activity and then
 * sets its personalHome and user fields by name. One test renders a parsed profile and checks
 * every shown field. The other two click follow and block and check that a request is pending. The
 * follow test also feeds the reply back through onRequestResult with request code 113.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.parser.BeanParser;

import frame.d.multipart.HttpResponse;
import frame.log.PrefUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Another user's page. The 111 answer handler stops at saving the chat user info (the database name and SQL are
 * hidden), so the tests hand the screen the profile as that handler does: parsed by the app's parser (every key is
 * the hidden "", so each field of the user reads the one value the user object holds), or built as the parser
 * fills it (not followed, not blocked).
 */
@RunWith(RobolectricTestRunner.class)
public class OthersHomeActivityTest {

    /**
     * Builds the screen for profile otherId and then injects a minimal profile with status 1,
     * attend state 0 and block state 0. The id is saved in preferences before buildActivity, so it
     * is already in place when setup() runs onCreate. dismissProgress runs last, after both fields
     * are set.
     */
    private static OthersHomeActivity openProfileOf(long otherId) throws Exception {
        AppTestState.signedIn(7L);
        PrefUtils.saveLong(StringLookup.get(""), otherId);
        OthersHomeActivity activity = Robolectric.buildActivity(OthersHomeActivity.class).setup().get();
        User other = new User();
        other.setUserId(otherId);
        // Both userId and id get the same value, so whichever of the two the screen reads matches
        // the saved profile id.
        other.setId(otherId);
        other.setStatus(1);
        PersonalHome home = new PersonalHome();
        home.setUser(other);
        home.setAttendState(0);
        home.setBlockState(0);
        AppTestState.set(activity, "personalHome", home);
        AppTestState.set(activity, "user", other);
        activity.dismissProgress();
        return activity;
    }

    private static String text(OthersHomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void parsedProfileIsShownUnderTheNamesTheParserFills() throws Exception {
        AppTestState.signedIn(7L);
        PrefUtils.saveLong(StringLookup.get(""), 42L);
        OthersHomeActivity activity = Robolectric.buildActivity(OthersHomeActivity.class).setup().get();

        // Every field the parser fills reads the single value "2", so each expectation below is
        // derived from it.
        PersonalHome home = BeanParser.parsePersonalHome(new JSONObject("{\"\":{\"\":\"2\"}}"));
        AppTestState.set(activity, "personalHome", home);
        AppTestState.set(activity, "user", home.getUser());
        // Called after both fields are set, so the views are drawn from the injected profile
        // rather than from what setup showed.
        activity.updateProfileViews();

        assertEquals("2", text(activity, R.id.user_others_home_nickname_tx));
        assertEquals("2", text(activity, R.id.user_others_home_man_age_tx));
        assertEquals("2", text(activity, R.id.user_others_home_occupation_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_others_home_occupation_rl).getVisibility());
        // Two fields, each "2", appear joined with nothing between them, giving "22".
        assertEquals("22", text(activity, R.id.user_others_home_hometown_text));
        assertEquals("2", text(activity, R.id.user_others_home_interest_text));
        assertEquals("2", text(activity, R.id.user_others_home_often_text));
        assertEquals("2", text(activity, R.id.user_others_home_signature_tx));
        // Height is shown as a number, so "2" becomes "2.0".
        assertEquals("2.0", text(activity, R.id.user_others_home_info_height_tx));
        assertEquals("2", text(activity, R.id.user_others_home_follows_no_tx));
        // With every parsed value at 2, the VIP badge is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_others_home_vip_img).getVisibility());

        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.user_others_home_date_rl).performClick(); // a date but no date count: nothing opens
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void followSendsTheRequestAndTheAnswerMarksTheUserFollowed() throws Exception {
        OthersHomeActivity activity = openProfileOf(42L);

        // Clicking follow on a profile with attend state 0 must leave the screen waiting for a
        // request.
        activity.findViewById(R.id.user_others_home_attend_img).performClick();
        assertTrue(AppTestState.waitingForRequest(activity));

        // Request code 113 is the follow reply. Once it is handled, attendState on the injected
        // PersonalHome must read 1.
        activity.onRequestResult(new HttpResponse("{\"\":0}"), 113);
        assertEquals(Integer.valueOf(1), ((PersonalHome) AppTestState.field(activity, "personalHome")).getAttendState());
    }

    @Test
    public void blockFromTheMoreMenuSendsTheRequest() throws Exception {
        OthersHomeActivity activity = openProfileOf(42L);

        // The more button opens a PopupWindow. Robolectric's shadow application records it, so
        // getLatestPopupWindow returns that menu and its block row can be clicked.
        activity.findViewById(R.id.user_others_home_top_main_more_img_rl).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.user_othershome_pop_block_ll).performClick();

        assertTrue(AppTestState.waitingForRequest(activity));
    }
}
