/*
 * Answers the network service under the hidden name, then puts one theme straight into the
 * screen's themeList and refreshes the list. It taps that theme's row and reads the started
 * intent: it must name the detail screen and carry the theme id, as a string, under the one hidden
 * extra key.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.AppTestState;

import frame.base.bean.PageList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The theme list shows the themes its adapter holds (the page request itself fails: hidden URL) and a tap on one
 * opens its detail, or the single-theme page for a single theme.
 */
@RunWith(RobolectricTestRunner.class)
public class DateThemeListActivityTest {

    /**
     * The reflected field comes back as Object, so casting it to PageList<DateTheme> is unchecked.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void tappingAThemeOpensItsDetail() throws Exception {
        AppTestState.signedIn(1L);
        ActivityController<DateThemeListActivity> controller = Robolectric.buildActivity(DateThemeListActivity.class);
        // Set before setup, because creating the screen starts the page request, which asks for
        // the network.
        AppTestState.serviceUnderHiddenName(controller.get(), Context.CONNECTIVITY_SERVICE);
        DateThemeListActivity activity = controller.setup().get();
        ShadowLooper.idleMainLooper();

        DateTheme theme = new DateTheme();
        theme.setId(77L);
        theme.setTitle("Picnic");
        PageList<DateTheme> themes = (PageList<DateTheme>) AppTestState.field(activity, "themeList");
        themes.add(theme);
        // Its adapter wraps the themes' adapter with the list's headers, so the refresh goes to
        // the wrapped adapter.
        ListView list = (ListView) activity.findViewById(R.id.date_lv);
        ((android.widget.BaseAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter())
                .notifyDataSetChanged();
        ShadowLooper.idleMainLooper();

        // Headers take the first positions, so the header count is the first theme's position.
        int position = list.getHeaderViewsCount();
        // The tap is handled by the row view itself, so the row is built and clicked directly.
        list.getAdapter().getView(position, null, list).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DateThemeDetailActivity.class.getName(), next.getComponent().getClassName());
        // The long id 77 arrives as the string "77".
        assertEquals("77", next.getStringExtra(""));
    }
}
