package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.module.user.UserTestState;
import cn.pelderix.meetoftuhao.module.user.adapter.GiftAdapter;

import frame.base.bean.PageList;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The wardrobe: its list shows the owned items; ticking some and tapping "sell" asks for the sale price. */
@RunWith(RobolectricTestRunner.class)
public class PackageActivityTest {

    /** The list's network check asks for its service by the hidden name ""; this test screen hands it the real one. */
    public static class ConnectedPackageActivity extends PackageActivity {
        @Override
        public Object getSystemService(String name) {
            return name.isEmpty() ? super.getSystemService(Context.CONNECTIVITY_SERVICE) : super.getSystemService(name);
        }
    }


    private static Goods goods(long id, String name) {
        Goods goods = new Goods();
        goods.setId(id);
        goods.setName(name);
        goods.setCount(1);
        return goods;
    }

    @Test
    public void sellingNeedsATickedItemThenAsksForThePrice() throws Exception {
        UserTestState.signedIn(7L);
        PackageActivity activity = Robolectric.buildActivity(ConnectedPackageActivity.class).setup().get();
        Field field = PackageActivity.class.getDeclaredField("goodsAdapter");
        field.setAccessible(true);
        GiftAdapter adapter = (GiftAdapter) field.get(activity);
        PageList<Goods> owned = new PageList<Goods>();
        owned.add(goods(1L, "hat"));
        owned.add(goods(2L, "coat"));
        adapter.setGoodsList(owned); // what the wardrobe answer would list
        assertEquals(2, adapter.getCount());
        activity.dismissProgress();

        ShadowToast.reset();
        activity.findViewById(R.id.package_sell_btn).performClick();
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(UserTestState.waitingForRequest(activity));

        CheckBox tick = (CheckBox) adapter.getView(1, null, new FrameLayout(activity)).findViewById(R.id.gift_item_select_cb);
        tick.performClick();
        assertEquals(1, adapter.getSelectedGoods().getCount());
        activity.findViewById(R.id.package_sell_btn).performClick();

        assertTrue(UserTestState.waitingForRequest(activity));
    }
}
