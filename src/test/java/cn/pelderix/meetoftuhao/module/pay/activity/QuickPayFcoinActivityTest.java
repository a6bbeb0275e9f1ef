/*
 * Builds QuickPayFcoinActivity, then hands onRequestResult a canned answer for request code 110
 * that holds two entries. The grid's adapter must then count two items. onItemClick on position 1
 * must give that cell the pressed background while cell 0 keeps the normal one.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;

import frame.d.multipart.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Quick coin top-up: the server's choices shown in the grid, and picking one. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayFcoinActivityTest {

    @Test
    public void showsTheTopUpChoicesAndMarksThePickedOne() throws Exception {
        AppTestState.started();
        QuickPayFcoinActivity activity = Robolectric.buildActivity(QuickPayFcoinActivity.class).setup().get();

        // The two objects in the array become the two choices counted below.
        activity.onRequestResult(new HttpResponse("{\"\":[{\"\":6},{\"\":30}]}"), 110);

        GridView choices = (GridView) activity.findViewById(R.id.quick_pay_fcoin_type_gv);
        assertEquals(2, choices.getAdapter().getCount());

        // The clicked view is null, so the selection has to be kept by position in the adapter.
        activity.onItemClick(choices, null, 1, 1);

        // Views are built fresh with no convertView, so their backgrounds come from the adapter's
        // stored selection, not from a clicked view.
        View picked = choices.getAdapter().getView(1, null, choices);
        View other = choices.getAdapter().getView(0, null, choices);
        // getCreatedFromResId names the drawable resource a background was loaded from, which
        // tells pressed and normal apart.
        assertEquals(R.drawable.yh_quick_pay_type_press, shadowOf(picked.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.yh_quick_pay_type_normal, shadowOf(other.getBackground()).getCreatedFromResId());
    }
}
