/*
 * Checks that the search screen refuses an empty keyword with a toast and, once a keyword is
 * typed, reveals the result list container.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void searchShowsTheResultListForAKeyword() throws Exception {
        AppTestState.signedIn(7L);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The same confirm view is tapped twice, before and after text is entered.
        View confirm = activity.findViewById(R.id.find_search_searchpage_confirm_ly);

        confirm.performClick();
        // With an empty field the screen shows a single toast and does not search.
        assertEquals(1, ShadowToast.shownToastCount());

        ((EditText) activity.findViewById(R.id.find_search_searchpage_et)).setText("anna");
        confirm.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.find_search_listview_rl).getVisibility());
        // the result list is committed but not run: its first load asks for a hidden system service (network check)
    }
}
