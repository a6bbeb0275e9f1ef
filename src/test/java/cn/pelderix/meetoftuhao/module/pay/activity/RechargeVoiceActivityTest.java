package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Buying voice coins, opened as the date-reply payment opens it (its class as the extra): the screen keeps where it
 * came from, asks for the coin prices, lists the answer's packages and a package's price button opens payment. The
 * payment extras (package, source) share the hidden key, so the source, put last, is what payment gets.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeVoiceActivityTest {

    @Test
    public void asksForThePricesAndAPackageOpensPayment() throws Exception {
        User me = AppTestState.signedIn(7L);
        me.setBalance(100L);
        Intent start = new Intent().putExtra(StringLookup.get(""), ChargeReplyDateActivity.class);
        Dialog before = ShadowDialog.getLatestDialog();
        RechargeVoiceActivity activity = Robolectric.buildActivity(RechargeVoiceActivity.class, start).setup().get();

        assertSame(ChargeReplyDateActivity.class, MyApplication.mainClass);
        assertTrue(AppTestState.requestSentSince(before));
        assertEquals("100", ((TextView) activity.findViewById(R.id.yh_pay_voice_balance_silver_tv)).getText().toString());

        // the price list sits under the one hidden key: one package
        activity.onResponse(new HttpResponse("{\"\":[{\"\":30}]}"), 111);
        ListView packages = (ListView) activity.findViewById(R.id.yh_pay_voice_silver_lv);
        assertEquals(1, packages.getAdapter().getCount());
        packages.getAdapter().getView(0, null, packages).findViewById(R.id.finance_recharge_voice_item_price_btn).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra(StringLookup.get(""), -1));
    }
}
