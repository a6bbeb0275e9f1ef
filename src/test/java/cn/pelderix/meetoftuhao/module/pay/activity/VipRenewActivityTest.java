/*
 * Builds VipRenewActivity for a signed-in user and puts one VipTag, with vipFlag 1 and price 30.0,
 * into the private vip field. It also sets a VipTagAdapter sharing the activity's handler on the
 * renew list. Once the main looper is idled, a click on the only row must start PayActivity1. The
 * PayTag passed along must carry that package's price and a true vip flag, and the renew screen
 * must finish.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.PayTag;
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
 * Renewing VIP. The hidden keys keep the 123 answer's package list from being parsed, so the test hands the screen
 * its packages as that answer does; picking one opens payment with that package and closes the renew screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VipRenewActivityTest {

    @Test
    public void pickedPackageGoesToPayment() throws Exception {
        AppTestState.signedIn(7L);
        VipRenewActivity activity = Robolectric.buildActivity(VipRenewActivity.class).setup().get();
        VipTag month = new VipTag();
        month.setTitle("one month");
        month.setPrice(30.0);
        // vipFlag is written by reflection, as no setter for it is used here.
        AppTestState.set(month, "vipFlag", 1);
        ArrayList<VipTag> tags = new ArrayList<VipTag>();
        tags.add(month);
        Vip vip = new Vip();
        vip.setVipTags(tags);
        // The screen's vip field holds the same list the adapter shows, so a click on position 0
        // finds this package.
        AppTestState.set(activity, "vip", vip);
        ListView packages = (ListView) activity.findViewById(R.id.vip_renew_package_lv);
        VipTagAdapter adapter = new VipTagAdapter(activity, vip.getVipTags(), activity.handler);
        packages.setAdapter(adapter);

        View row = adapter.getView(0, null, packages);
        row.performClick();
        // Lets the queued click handling run before the started intent is read.
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity1.class.getName(), next.getComponent().getClassName());
        // The PayTag travels as a Serializable extra, so it is read back with getSerializableExtra
        // and cast.
        PayTag payTag = (PayTag) next.getSerializableExtra("");
        // The double 30.0 becomes the string "30.0" on the way into PayTag's price.
        assertEquals("30.0", payTag.getPrice());
        // The private vip field, read by reflection, must be TRUE for a payment started from the
        // renew screen.
        assertEquals(Boolean.TRUE, AppTestState.field(payTag, "vip"));
        // Renewing closes this screen once payment is started.
        assertTrue(activity.isFinishing());
    }
}
