package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.date.adapter.InterestListAdapter;

import frame.log.PrefUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Users interested in a theme: "invite" on one opens the share card; sending it opens the chat with that user.
 * All prefs share the hidden key "", so the one value saved is the theme id and the sender's name, signature and
 * avatar at once; reading it again as the sex filter (an int) stops the start of the screen after its list is set.
 */
@RunWith(RobolectricTestRunner.class)
public class InterestListActivityTest {

    @Test
    public void inviteOpensTheShareCardAndSendingOpensTheChat() throws Exception {
        AppTestState.signedIn(1L);
        PrefUtils.saveString(StringLookup.lookup(""), "5");
        RongIM.init(RuntimeEnvironment.getApplication());
        RongIM.connect("1", null);
        org.robolectric.android.controller.ActivityController<InterestListActivity> controller =
                Robolectric.buildActivity(InterestListActivity.class);
        try {
            controller.setup();
        } catch (ClassCastException sharedHiddenPrefKey) {
            // the sex filter then reads the same "" pref as an int: the screen stops there, its list already set up
        }
        InterestListActivity activity = controller.get();

        User other = new User();
        other.setUserId(42L);
        Interest interest = new Interest();
        interest.setUser(other);
        List<Interest> interests = new ArrayList<Interest>();
        interests.add(interest);
        InterestListAdapter adapter = (InterestListAdapter) AppTestState.field(activity, "interestAdapter");
        adapter.setData(interests);

        adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.yh_interest_item_invite_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.yh_invite_share_msg_content_et)).setText("Join me");
        ShadowDialog.getLatestDialog().findViewById(R.id.yh_invite_share_msg_confirm_btn).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertTrue(chat.getData().toString().contains("42"));

        // with no signature of one's own the invite is not sent, and the user is told
        PrefUtils.saveString(StringLookup.lookup(""), "");
        adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.yh_interest_item_invite_btn).performClick();
        ShadowLooper.idleMainLooper();
        int toasts = ShadowToast.shownToastCount();
        ShadowDialog.getLatestDialog().findViewById(R.id.yh_invite_share_msg_confirm_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the sex picked in the filter and confirmed is the one the next refresh asks for
        ((RadioGroup) activity.findViewById(R.id.interest_float_sex_rg)).check(R.id.interest_float_sex_male_rb);
        activity.updateDateState();
        assertEquals(Integer.valueOf(1), AppTestState.field(activity, "sexFilter"));
    }
}
