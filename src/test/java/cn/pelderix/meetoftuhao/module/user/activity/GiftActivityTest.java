/*
 * Opens the gift screen for two saved user ids, stored by PrefUtils under a looked-up key. When
 * the saved id equals the signed-in user 7, the mall entry is hidden and a PackageGoodsList
 * fragment fills the list area. With id 42 the entry is there and leads to MallActivity.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.user.fragment.PackageGoodsList;

import frame.log.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

    @Test
    public void ownGiftsListWithoutTheMallEntry() throws Exception {
        AppTestState.signedIn(7L);
        // The saved id equals the signed-in id, which is the case the test name treats as the
        // user's own gifts.
        PrefUtils.saveLong(StringLookup.lookup(""), 7L);
        // The helper is handed the connectivity service name along with the activity class to
        // start.
        GiftActivity activity = AppTestState.startedWith(GiftActivity.class, Context.CONNECTIVITY_SERVICE);

        assertEquals(View.GONE, activity.findViewById(R.id.personal_gift_ent_store_iv).getVisibility());
        // The fragment is looked up by its container id and compared by exact class.
        assertEquals(PackageGoodsList.class, activity.getSupportFragmentManager()
                .findFragmentById(R.id.gift_listview_rl).getClass());
    }

    @Test
    public void anotherUsersGiftsLeadToTheMall() throws Exception {
        AppTestState.signedIn(7L);
        // Saving 42, an id other than the signed-in 7, makes these another user's gifts.
        PrefUtils.saveLong(StringLookup.lookup(""), 42L);
        GiftActivity activity = AppTestState.startedWith(GiftActivity.class, Context.CONNECTIVITY_SERVICE);

        activity.findViewById(R.id.personal_gift_ent_store_iv).performClick();

        assertEquals(MallActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
