package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.widget.FrameLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.date.adapter.HotPlaceAdapter;

import frame.base.bean.PageList;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A single theme's hot places: "join" on a place asks the activity (message 14) to join it and send the follow
 * request; a second tap quits. Join and quit are told apart by hidden strings (both ""), so the joined-users list
 * always takes the "quit" branch. The page request itself cannot be built (its page flag is the hidden ""), so the
 * place is given to the list by the test and the screen's looper is not run.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleThemeActivityTest {

    @SuppressWarnings("unchecked")
    @Test
    public void joinThenQuitAPlace() throws Exception {
        AppTestState.signedIn(1L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleThemeActivity.class);
        intent.putExtra("", "5");
        SingleThemeActivity activity = Robolectric.buildActivity(SingleThemeActivity.class, intent).create().get();

        HotPlace place = new HotPlace();
        place.setId(31L);
        place.setJoinedUsers(new ArrayList<User>());
        PageList<HotPlace> places = (PageList<HotPlace>) AppTestState.field(activity, "places");
        places.add(place);
        HotPlaceAdapter adapter = (HotPlaceAdapter) AppTestState.field(activity, "themeAdapter");
        Handler handler = (Handler) AppTestState.field(activity, "handler");

        adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.yh_hot_place_join_btn).performClick();
        assertTrue(handler.hasMessages(14));
        handler.removeMessages(14);

        handler.handleMessage(handler.obtainMessage(14, 0, 0, place));
        HotPlace joined = places.get(0);
        assertTrue(joined.isJoined());
        assertEquals(1, places.size());

        handler.handleMessage(handler.obtainMessage(14, 0, 0, joined));
        assertFalse(places.get(0).isJoined());
    }

    /** Opened with no theme id and no saved state, as after signing in from a follow tap: nothing to list. */
    @Test
    public void withoutAThemeIdTheScreenCloses() throws Exception {
        AppTestState.signedIn(1L);
        assertTrue(Robolectric.buildActivity(SingleThemeActivity.class).create().get().isFinishing());
    }
}
