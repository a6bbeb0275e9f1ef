package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.user.UserTestState;
import cn.pelderix.meetoftuhao.module.user.fragment.PackageGoodsList;

import frame.log.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

    /** The list's network check asks for its service by the hidden name ""; this test screen hands it the real one. */
    public static class ConnectedGiftActivity extends GiftActivity {
        @Override
        public Object getSystemService(String name) {
            return name.isEmpty() ? super.getSystemService(Context.CONNECTIVITY_SERVICE) : super.getSystemService(name);
        }
    }

    @Test
    public void ownGiftsListWithoutTheMallEntry() throws Exception {
        UserTestState.signedIn(7L);
        PrefUtils.saveLong(StringLookup.lookup(""), 7L);
        GiftActivity activity = Robolectric.buildActivity(ConnectedGiftActivity.class).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.personal_gift_ent_store_iv).getVisibility());
        assertEquals(PackageGoodsList.class, activity.getSupportFragmentManager()
                .findFragmentById(R.id.gift_listview_rl).getClass());
    }

    @Test
    public void anotherUsersGiftsLeadToTheMall() throws Exception {
        UserTestState.signedIn(7L);
        PrefUtils.saveLong(StringLookup.lookup(""), 42L);
        GiftActivity activity = Robolectric.buildActivity(ConnectedGiftActivity.class).setup().get();

        activity.findViewById(R.id.personal_gift_ent_store_iv).performClick();

        assertEquals(MallActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
