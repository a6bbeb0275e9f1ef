/*
 * Both tests share a setup in which @Before prepares a started app state and builds PayActivity1
 * with a PayTag extra. It also keeps the expandable channel list. One test reads the channel
 * groups and expands one through onGroupClick. The other feeds onRequestResult a server answer and
 * inspects the dialog it shows.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.module.pay.model.PayGroup;
import cn.pelderix.meetoftuhao.module.pay.view.PayErrorDialog;

import frame.d.multipart.HttpResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Paying an order: the channels offered, and the server's unpaid answer. */
@RunWith(RobolectricTestRunner.class)
public class PayActivity1Test {

    /**
     * Rebuilt before every test, so neither test sees screen state left by the other.
     */
    private PayActivity1 activity;
    /**
     * The screen's channel list; each group in it is one offered payment channel.
     */
    private ExpandableListView channels;

    @Before
    public void openPayment() throws Exception {
        AppTestState.started();
        PayTag tag = new PayTag();
        tag.setPayType(""); // a VIP package, as VipActivity sends it
        tag.setPrice("30");
        Intent intent = new Intent().putExtra("", tag);
        activity = Robolectric.buildActivity(PayActivity1.class, intent).setup().get();
        channels = (ExpandableListView) activity.findViewById(R.id.yh_pay_main_yypay_lv);
    }

    @Test
    public void offersAlipayAndTheCardsButNotWeChatWithoutItsApp() {
        // Three groups are expected in this environment, the set the test name describes as Alipay
        // and the cards with no WeChat group.
        assertEquals(3, channels.getExpandableListAdapter().getGroupCount());
        // The first group's type field must be 1.
        assertEquals(1, ((PayGroup) channels.getExpandableListAdapter().getGroup(0)).type);

        // onGroupClick is called directly with a null clicked view, so the handler must work from
        // the list and the group position alone.
        activity.onGroupClick(channels, null, 1, 1); // the bank card channel opens its form

        assertTrue(channels.isGroupExpanded(1));
    }

    @Test
    public void unpaidOrderAnswerShowsThePayErrorDialog() {
        // The answer body goes straight into onRequestResult with request code 111, with no
        // network call in between.
        activity.onRequestResult(new HttpResponse("{\"\":-1}"), 111);

        // getLatestDialog returns the most recently created dialog, so this is the one the answer
        // led to.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof PayErrorDialog);
        assertTrue(shown.isShowing());
        // The dialog's message is the answer's -1 value turned into text.
        assertEquals("-1", ((TextView) shown.findViewById(R.id.yh_pay_error_dialog_message_tv)).getText().toString());
    }
}
