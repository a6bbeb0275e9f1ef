package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.module.date.DateTestState;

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
        DateTestState.signedIn(1L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SameThemeDatesActivity.class);
        intent.putExtra("", "Picnic");
        ActivityController<SameThemeDatesActivity> controller = Robolectric.buildActivity(SameThemeDatesActivity.class, intent);
        DateTestState.networkServiceUnderHiddenName(controller.get());
        SameThemeDatesActivity activity = controller.setup().get();
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.top_main_cratedate_img).performClick();
        activity.findViewById(R.id.same_theme_float_sex_male_rb).performClick();
        activity.findViewById(R.id.top_main_finish_tx).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, PrefUtils.loadIntOr(StringLookup.lookup(""), 2));
        Object fragment = DateTestState.field(activity, "listFragment");
        assertEquals(1, DateTestState.field(fragment, "sexType"));
    }
}
