package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;
import frame.log.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Paying to reply to a date: nothing in the app starts this screen (only its class is compared), so the test starts
 * it. A reply costs 5 (50 small coins); the wallet's 30 small coins could take 3 off, but the deduction switch
 * compares hidden tags, so every tap leaves it off and the full 5 is asked (the order, comparing the same tag,
 * counts the coins). Paying sends the reply order; the server's answer opens the reply screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeReplyDateActivityTest {

    private static String text(ChargeReplyDateActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePriceThenPaysAndOpensTheReply() throws Exception {
        User user = AppTestState.signedIn(1L);
        user.setBalance(100L);
        AppTestState.set(user, "changeBalance", 30.0);
        MyApplication.userDataConfig = new UserDataConfig();
        AppTestState.set(MyApplication.userDataConfig, "replyDatePrice", 5.0);
        AppTestState.set(MyApplication.userDataConfig, "replyDateLimitLevel", 1);
        ChargeReplyDateActivity activity = Robolectric.setupActivity(ChargeReplyDateActivity.class);

        assertEquals("5", text(activity, R.id.yh_date_charge_replydate_pay_promt_num_tx));
        assertEquals("5", text(activity, R.id.yh_date_charge_replydate_actualpay_num_tx));
        assertEquals("3", text(activity, R.id.yh_date_charge_replydate_deductible_coin_tx));
        assertEquals(View.GONE, activity.findViewById(R.id.yh_date_charge_replydate_balance_low_tx).getVisibility());
        activity.findViewById(R.id.yh_date_charge_replydate_deductible_radio_img).performClick();
        assertEquals("5", text(activity, R.id.yh_date_charge_replydate_actualpay_num_tx));

        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.yh_date_charge_replydate_payorcharge_btn).performClick();
        assertTrue(AppTestState.requestSentSince(before));

        activity.onRequestResult(new HttpResponse("{\"\":0}"), 901);
        assertEquals(FreeReplyDateActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("2", PrefUtils.loadString("0")); // this date's pay kind (with coins), under the hidden key + time 0
    }
}
