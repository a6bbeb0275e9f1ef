/*
 * Builds VipActivity, then supplies its package data by hand. A Vip holding two VipTags and a
 * VipTagAdapter that shares the activity's handler are written into the private fields vip and
 * packageAdapter through AppTestState.set. The same adapter is set on the package list, so the row
 * shown, the row counted and the row clicked all come from one source. The main looper is idled
 * after the click so that the started payment intent can be read.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipTagAdapter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The VIP packages. With the hidden keys the server's package list cannot be parsed (the one key "" would have to
 * be the tag array and the coupon object at once), so the test hands the screen its packages as the 123 answer does.
 */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    /**
     * Builds a package with the given title and a price of 30.0; both packages share that price,
     * so only their titles tell them apart.
     */
    private static VipTag tag(String title) {
        VipTag tag = new VipTag();
        tag.setTitle(title);
        tag.setPrice(30.0);
        return tag;
    }

    @Test
    public void listsThePackagesAndOpensPaymentForThePickedOne() throws Exception {
        AppTestState.started();
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        ArrayList<VipTag> tags = new ArrayList<VipTag>();
        tags.add(tag("one month"));
        tags.add(tag("one year"));
        Vip vip = new Vip();
        vip.setVipTags(tags);
        // The adapter gets the activity's handler, the path by which a row click can reach the
        // screen.
        VipTagAdapter adapter = new VipTagAdapter(activity, vip.getVipTags(), activity.handler);
        // These private fields are set by reflection, so click handling reads the same Vip whose
        // list the adapter shows.
        AppTestState.set(activity, "vip", vip);
        AppTestState.set(activity, "packageAdapter", adapter);
        ListView packages = (ListView) activity.findViewById(R.id.vip_package_lv);
        // Setting the adapter on the real list view makes the count below read that same adapter.
        packages.setAdapter(adapter);

        assertEquals(2, packages.getAdapter().getCount());
        // getView with no convertView builds the second row fresh; its description field must show
        // that tag's title.
        View second = adapter.getView(1, null, packages);
        assertEquals("one year", ((TextView) second.findViewById(R.id.vip_tag_item_vip_type_desc)).getText().toString());

        second.performClick();
        // Runs the work the click queued on the main thread, so PayActivity1 has been started
        // before the intent is read.
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity1.class.getName(), next.getComponent().getClassName());
    }
}
