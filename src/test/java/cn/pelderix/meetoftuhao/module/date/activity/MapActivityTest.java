package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;

import com.tencent.a.a.c;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.result.SearchResultObject.SearchResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Picking a place, as the create-date screen opens the map: once a location fix (which the location stand-in never
 * makes, so the test hands one in) gives the city, a search goes to the place-search stand-in, which reports failure,
 * and the screen says so; a place picked from the list is handed back with its coordinates. The keyboard is asked
 * for under the hidden name.
 */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void aFailedSearchIsReportedAndAPickedPlaceIsHandedBack() throws Exception {
        MapActivity activity = AppTestState.startedWith(MapActivity.class, Context.INPUT_METHOD_SERVICE);
        activity.a(new c(22.5, 114.0, "addr", "Guangdong", "Shenzhen", "Futian"), 0, "");
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.date_map_search_ly).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.date_map_searchpage_ly).getVisibility());
        ((EditText) activity.findViewById(R.id.date_map_searchpage_et)).setText("tea");
        activity.findViewById(R.id.date_map_searchpage_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.date_map_search_pb).getVisibility());

        SearchResultData place = new SearchResultData();
        place.title = "Tea House";
        place.location = new Location().lat(22.5f).lng(114.25f);
        Handler handler = (Handler) AppTestState.field(activity, "handler");
        handler.handleMessage(handler.obtainMessage(33, place));
        activity.findViewById(R.id.date_map_ok_ly).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // every extra key is the hidden "", so the last put, the longitude, is the one kept
        assertEquals("114.25", shadowOf(activity).getResultIntent().getStringExtra(""));
    }
}
