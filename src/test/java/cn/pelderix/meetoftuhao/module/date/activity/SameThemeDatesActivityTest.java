/*
 * Checks that choosing "male" in the same-theme screen's sex filter and confirming it both saves
 * the choice to prefs and hands it to the list fragment. The test signs in, opens the screen with
 * a theme name under the hidden extra key, serves the connectivity service under the hidden name,
 * then taps filter, male and done in that order.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.AppTestState;

import frame.log.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Same-theme dates: picking "male" in the filter and tapping done stores the choice and reloads the list with it. */
@RunWith(RobolectricTestRunner.class)
public class SameThemeDatesActivityTest {

    @Test
    public void sexFilterIsStoredAndAppliedToTheList() throws Exception {
        AppTestState.signedIn(1L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SameThemeDatesActivity.class);
        intent.putExtra("", "Picnic");
        ActivityController<SameThemeDatesActivity> controller = Robolectric.buildActivity(SameThemeDatesActivity.class, intent);
        // The screen asks for this service under the hidden name, so the mapping must be in place
        // before setup runs.
        AppTestState.serviceUnderHiddenName(controller.get(), Context.CONNECTIVITY_SERVICE);
        SameThemeDatesActivity activity = controller.setup().get();
        // Runs work the screen posted while starting, so the taps below meet a settled screen.
        ShadowLooper.idleMainLooper();

        // Opens the filter panel; the male button and the done action are tapped only after it is
        // shown.
        activity.findViewById(R.id.top_main_cratedate_img).performClick();
        activity.findViewById(R.id.same_theme_float_sex_male_rb).performClick();
        activity.findViewById(R.id.top_main_finish_tx).performClick();
        ShadowLooper.idleMainLooper();

        // The fallback 2 differs from the expected 1, so a pref that was never written fails this
        // check.
        assertEquals(1, PrefUtils.loadIntOr(StringLookup.lookup(""), 2));
        Object fragment = AppTestState.field(activity, "listFragment");
        // The fragment's own copy shows the choice reached the list and not just the prefs.
        assertEquals(1, AppTestState.field(fragment, "sexType"));
    }
}
