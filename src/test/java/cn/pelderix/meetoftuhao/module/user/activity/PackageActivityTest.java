/*
 * Tests the sell button against its adapter's selection. With nothing ticked, the click shows a
 * toast and sends nothing. After one item is ticked, the same click leaves a request pending. The
 * two items are placed straight into the activity's goodsAdapter.
 */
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
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.user.adapter.GiftAdapter;

import frame.base.bean.PageList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The wardrobe: its list shows the owned items; ticking some and tapping "sell" asks for the sale price. */
@RunWith(RobolectricTestRunner.class)
public class PackageActivityTest {

    /**
     * Builds an owned item with the given id and name and a count of 1.
     */
    private static Goods goods(long id, String name) {
        Goods goods = new Goods();
        goods.setId(id);
        goods.setName(name);
        goods.setCount(1);
        return goods;
    }

    @Test
    public void sellingNeedsATickedItemThenAsksForThePrice() throws Exception {
        AppTestState.signedIn(7L);
        PackageActivity activity = AppTestState.startedWith(PackageActivity.class, Context.CONNECTIVITY_SERVICE);
        // The activity's own adapter field, so items set on it are the ones the sell button works
        // on.
        GiftAdapter adapter = (GiftAdapter) AppTestState.field(activity, "goodsAdapter");
        PageList<Goods> owned = new PageList<Goods>();
        owned.add(goods(1L, "hat"));
        owned.add(goods(2L, "coat"));
        adapter.setGoodsList(owned); // what the wardrobe answer would list
        assertEquals(2, adapter.getCount());
        activity.dismissProgress();

        // Clears recorded toasts, so the assertNotNull below can only pass on a toast raised by
        // this click.
        ShadowToast.reset();
        activity.findViewById(R.id.package_sell_btn).performClick();
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(AppTestState.waitingForRequest(activity));

        // Inflates row 1 (the coat) through the adapter and clicks its checkbox. The ticked state
        // ends up in the adapter's selection, as the count of 1 shows.
        CheckBox tick = (CheckBox) adapter.getView(1, null, new FrameLayout(activity)).findViewById(R.id.gift_item_select_cb);
        tick.performClick();
        assertEquals(1, adapter.getSelectedGoods().getCount());
        activity.findViewById(R.id.package_sell_btn).performClick();

        assertTrue(AppTestState.waitingForRequest(activity));
    }
}
