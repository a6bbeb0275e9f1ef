/*
 * Checks that unblocking a user goes through the server. The list is filled directly through the
 * adapter and the first row's action dialog is used. The row is removed only when a success answer
 * reaches onRequestResult.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.user.adapter.BlackListAdapter;

import frame.d.multipart.HttpResponse;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

    /**
     * Builds a bare User with userId and id both set to the given value, which is enough to tell
     * the list entries apart.
     */
    private static User user(long id) {
        User user = new User();
        user.setUserId(id);
        user.setId(id);
        return user;
    }

    @Test
    public void unblockingRemovesTheUserOnceTheServerAgrees() throws Exception {
        AppTestState.signedIn(7L);
        BlackListActivity activity = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        // Closes any progress dialog the screen's own start-up showed, before the list is filled
        // by hand.
        activity.dismissProgress();
        ListView list = (ListView) activity.findViewById(R.id.user_blacklist_listview);
        BlackListAdapter adapter = (BlackListAdapter) list.getAdapter();
        Vector<User> blocked = new Vector<User>();
        blocked.add(user(11L));
        blocked.add(user(12L));
        adapter.setDataList(blocked); // what the blacklist answer would list
        assertEquals(2, adapter.getCount());

        // Builds the first row with getView and clicks it. Idling the main looper then brings up
        // the actions dialog.
        adapter.getView(0, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is the action this test treats as unblock, and choosing it leaves a request
        // pending.
        shadowOf(actions).clickOnItem(0);
        assertTrue(AppTestState.waitingForRequest(activity));

        // A status-0 answer with request code 99 drops the clicked entry, user 11, which leaves a
        // count of 1 with user 12 first.
        activity.onRequestResult(new HttpResponse("{\"\":0}"), 99);
        assertEquals(1, adapter.getCount());
        assertEquals(Long.valueOf(12L), adapter.dataList.get(0).getUserId());
    }
}
