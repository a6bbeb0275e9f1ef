/*
 * Opens the follow picker the way the mall does, with a goods item in the intent. Tapping a follow
 * must finish the screen with RESULT_OK and return that follow in the result extra. The follow
 * list is filled through the adapter's page list, not a server answer.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.adapter.FollowAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChoiceFollowActivityTest {

    /** Opened from the mall with the goods to give: the picked follow goes back as the recipient. */
    @Test
    public void pickedFollowIsReturnedAsTheRecipient() throws Exception {
        AppTestState.signedIn(7L);
        Goods goods = new Goods();
        // The goods object is created empty, so its charge is set to 100 through the
        // AppTestState.set helper.
        AppTestState.set(goods, "charge", 100);
        Intent start = new Intent().putExtra(StringLookup.lookup(""), goods);
        ActivityController<ChoiceFollowActivity> controller = Robolectric.buildActivity(ChoiceFollowActivity.class, start);
        // The service is set on the not-yet-created activity taken from the controller, before
        // setup() runs its creation.
        AppTestState.serviceUnderHiddenName(controller.get(), Context.CONNECTIVITY_SERVICE);
        ChoiceFollowActivity activity = controller.setup().get();
        // With goods in the intent, the prompt row is expected to be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.choice_promt_ll).getVisibility());

        // Reads the activity's adapter field through the helper so the list can be filled without
        // a request.
        FollowAdapter adapter = (FollowAdapter) AppTestState.field(activity, "adapter");
        User friend = new User();
        friend.setUserId(11L);
        friend.setId(11L);
        adapter.getPageList().add(friend); // what the follows answer would list
        // A throwaway ListView serves as the parent for the built row. Clicking the row and idling
        // the main looper lets the selection finish the activity.
        adapter.getView(0, null, new ListView(activity)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The adapter's selectedIds field holds the picked User object itself, and the check
        // compares by identity.
        assertSame(friend, adapter.selectedIds);
        assertEquals(Long.valueOf(11L), ((User) shadowOf(activity).getResultIntent()
                .getSerializableExtra(StringLookup.lookup(""))).getUserId());
    }
}
