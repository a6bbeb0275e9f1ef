package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.adapter.DatePagerAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.NearbyDateFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.TopicsFragment;
import cn.pelderix.meetoftuhao.module.date.view.DateTypeDialog;
import cn.pelderix.meetoftuhao.module.user.view.TextHometownDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.log.PrefUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The older date list, opened from BindInvitationCode with no extras and no city saved: it asks for a city first
 * (the city tables are assets under a hidden name, so the test gives them), then sets up its two tabs, nearby dates
 * and topics. The nearby page's first page request stops reading its filters: they are ints and strings under the
 * one hidden pref key, which holds the city. The screen is not resumed: onResume reads that key as a string too.
 * The top bar's left button opens the type filter; finish stores the picked type under that one key and refreshes
 * the first page, which stops again reading the city back from it as a string.
 */
@RunWith(RobolectricTestRunner.class)
public class DateListActivityTest {

    @After
    public void forgetCities() {
        MyApplication.cachedMapP = null;
        MyApplication.locationCitiesByProvince = null;
    }

    /** The screen as BindInvitationCode opens it, its first-run city picked. */
    private static DateListActivity openedPastTheCityPick() throws Exception {
        AppTestState.signedIn(7L);
        HashMap<String, String[]> cities = new HashMap<String, String[]>();
        cities.put("", new String[]{"Hangzhou"});
        MyApplication.locationCitiesByProvince = cities;
        HashMap<String, String[]> places = new HashMap<String, String[]>();
        places.put("Hangzhou", new String[]{"Zhejiang", "Hangzhou"});
        MyApplication.cachedMapP = places;

        ActivityController<DateListActivity> controller = Robolectric.buildActivity(DateListActivity.class);
        AppTestState.serviceUnderHiddenName(controller.get(), Context.LAYOUT_INFLATER_SERVICE);
        DateListActivity activity = controller.create().start().visible().get();
        Dialog pick = ShadowDialog.getLatestDialog();
        assertTrue(pick instanceof TextHometownDialog);
        pick.findViewById(R.id.personaldetail_hometowndialog_sure_btn).performClick();
        assertFalse(pick.isShowing());
        return activity;
    }

    @Test
    public void afterTheCityPickSetsUpBothTabsAndTheyTurnThePages() throws Exception {
        DateListActivity activity = openedPastTheCityPick();
        assertEquals("Hangzhou", PrefUtils.loadString("")); // every value goes under the one hidden key
        assertTrue(!AppTestState.submittedBy(activity).isEmpty());
        try {
            ShadowLooper.idleMainLooper();
            fail("the nearby page reads its filters as ints under the one key, which holds the city");
        } catch (ClassCastException hiddenKey) {
            assertEquals("loadData2", hiddenKey.getStackTrace()[2].getMethodName());
        }

        ViewPager pager = (ViewPager) activity.findViewById(R.id.datelist_center_content_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(((DatePagerAdapter) pager.getAdapter()).getItem(0) instanceof NearbyDateFragment);
        assertTrue(((DatePagerAdapter) pager.getAdapter()).getItem(1) instanceof TopicsFragment);

        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.top_bar_second_tab_btn).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.datelist_right_mywantgo).getVisibility());
        activity.findViewById(R.id.top_bar_first_tab_btn).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.datelist_right_mywantgo).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity()); // the tabs switch pages, they open no screen
    }

    @Test
    public void leftButtonOpensTheFilterAndFinishStoresThePickedTypeAndRefreshes() throws Exception {
        DateListActivity activity = openedPastTheCityPick();
        try {
            ShadowLooper.idleMainLooper();
            fail("the first page stops on the one hidden key, as above");
        } catch (ClassCastException hiddenKey) {
            // checked in the test above
        }

        View overflow = activity.findViewById(R.id.dateList_overflow_float_rl);
        assertEquals(View.GONE, overflow.getVisibility());
        activity.findViewById(R.id.top_main_left_ll).performClick();
        assertEquals(View.VISIBLE, overflow.getVisibility());
        assertTrue(activity.findViewById(R.id.yh_date_float_inflate_id).isShown()); // the filter, from its ViewStub
        View finish = activity.findViewById(R.id.top_main_finish_tx);
        assertEquals(View.VISIBLE, finish.getVisibility());

        activity.findViewById(R.id.dateList_float_type_ll).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        assertTrue(types instanceof DateTypeDialog);
        types.findViewById(R.id.createdate_type_movie_tx).performClick();
        assertFalse(types.isShowing());

        AppTestState.serviceUnderHiddenName(activity, Context.CONNECTIVITY_SERVICE); // the refresh asks for the network
        finish.performClick();
        assertEquals(View.GONE, finish.getVisibility());
        assertEquals(2, PrefUtils.loadInt("")); // the picked type (movie) under the one hidden key
        try {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            fail("the refreshed first page reads the city as a string under the one key, which holds the type");
        } catch (ClassCastException hiddenKey) {
            assertEquals("loadStringOr", hiddenKey.getStackTrace()[1].getMethodName());
            assertEquals("loadData2", hiddenKey.getStackTrace()[2].getMethodName());
        }
    }
}
