/*
 * Signs in as user 7, sets up MallActivity and checks that its category grid has 12 entries.
 * Clicking the entry at position 2 must start MallDetailActivity and leave the static
 * MyApplication.jumpMall with type 1 and value 3, the state the detail screen reads.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MallActivityTest {

    @Test
    public void categoryOpensItsGoodsPage() throws Exception {
        AppTestState.signedIn(7L);
        MallActivity activity = Robolectric.buildActivity(MallActivity.class).setup().get();
        GridView categories = (GridView) activity.findViewById(R.id.mall_commodity_gridview);
        assertEquals(12, categories.getAdapter().getCount());

        // The entry at zero-based position 2 is the one that yields jump value 3.
        View coat = categories.getAdapter().getView(2, null, categories);
        coat.performClick();

        assertEquals(MallDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // jumpMall is static, shared state; MallDetailActivityTest sets the same values itself
        // before building the detail screen.
        assertEquals(1, MyApplication.jumpMall.jumpType);
        assertEquals(Long.valueOf(3), MyApplication.jumpMall.jumpValue);
    }
}
