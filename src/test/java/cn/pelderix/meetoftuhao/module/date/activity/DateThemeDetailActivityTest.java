/*
 * Signs a user in, opens the theme detail with "5" under the one hidden extra key, and lets the
 * failed detail request settle before acting. It then drives the screen's result callback directly
 * with hand-built answers: code 201 for the interest answer, and code 211 with a theme placed in
 * its dateTheme field.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.LongContentSection;

import frame.d.multipart.HttpResponse;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A theme's detail: tapping "interested" sends the interest request; its answer counts the user in and marks
 * the button. (The detail request itself fails: hidden URL.)
 */
@RunWith(RobolectricTestRunner.class)
public class DateThemeDetailActivityTest {

    @Test
    public void interestToggleSendsTheRequestAndTheAnswerCountsTheUser() throws Exception {
        AppTestState.signedIn(1L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DateThemeDetailActivity.class);
        intent.putExtra("", "5");
        DateThemeDetailActivity activity = Robolectric.buildActivity(DateThemeDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // Closes the progress dialog the failed load left, so the dialog caught next is the
        // baseline.
        activity.dismissProgress();

        TextView interestButton = (TextView) activity.findViewById(R.id.yh_theme_detail_interest_btn);
        // requestSentSince compares against this dialog, so a newer one after the tap shows the
        // request went out.
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        interestButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AppTestState.requestSentSince(before));

        // The answer sets the hidden key to 0 and takes the path a network reply would.
        activity.onRequestResult(new HttpResponse("{\"\":0}"), 201);

        TextView count = (TextView) activity.findViewById(R.id.yh_theme_detail_interest_count_tx);
        assertEquals("1", count.getText().toString());
        assertTrue(interestButton.isSelected());

        // a theme whose place has a longitude but no latitude shows no map button
        DateThemeDetail theme = new DateThemeDetail();
        // Latitude stays at its default, so only one coordinate is set.
        theme.setLongitude(113.3);
        theme.setLongContent(new ArrayList<LongContentSection>());
        // The theme goes straight into the field the 211 answer binds from, so the empty "{}"
        // answer is enough.
        AppTestState.set(activity, "dateTheme", theme);
        activity.onRequestResult(new HttpResponse("{}"), 211);
        assertEquals(View.GONE, activity.findViewById(R.id.yh_theme_detail_map_btn).getVisibility());
    }
}
