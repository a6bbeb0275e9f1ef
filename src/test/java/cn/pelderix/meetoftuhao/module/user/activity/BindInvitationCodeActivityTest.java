/*
 * Covers the invitation-code screen in two ways. Binding sends the typed code, and on a success
 * answer it writes the code into the signed-in User object held by the test and then finishes.
 * Opened with a true flag extra, the screen shows a skip link that leads to the date list.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.AppTestState;

import frame.d.multipart.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindInvitationCodeActivityTest {

    @Test
    public void bindingSendsTheCodeAndRecordsItAsTheUsersInvitationCode() throws Exception {
        User me = AppTestState.signedIn(7L);
        // A nickname is set before binding so the test can show that handling the answer leaves
        // other fields of the same User untouched.
        me.setNickname("Mia");
        BindInvitationCodeActivity activity = Robolectric.buildActivity(BindInvitationCodeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.bind_invitation_code_edt)).setText("AB12");

        activity.findViewById(R.id.bind_invitation_code_btn).performClick();
        // A pending request on the activity is how these tests tell that the click sent something.
        assertTrue(AppTestState.waitingForRequest(activity));

        // Feeds the answer straight into onRequestResult with request code 333, so no network is
        // involved.
        activity.onRequestResult(new HttpResponse("{\"\":0}"), 333);
        assertEquals("Mia", me.getNickname()); // the name stays
        assertEquals("AB12", me.getInvitationCode()); // what the publish and create-date screens check
        // Both getters must return the code, which shows the screen sets both fields from the one
        // bind.
        assertEquals("AB12", me.getInviteCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterSignUpTheScreenCanBeSkippedToTheDates() throws Exception {
        AppTestState.signedIn(7L);
        // The flag goes in under the same looked-up key the screen reads, with the value true.
        Intent start = new Intent().putExtra(StringLookup.lookup(""), true);
        BindInvitationCodeActivity activity = Robolectric
                .buildActivity(BindInvitationCodeActivity.class, start).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bind_invitation_code_skip_tv).getVisibility());

        activity.findViewById(R.id.bind_invitation_code_skip_tv).performClick();

        // The next started intent recorded for the activity names DateListActivity as its
        // component.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DateListActivity.class.getName(), next.getComponent().getClassName());
    }
}
