/*
 * Checks the pay-to-create-date screen from the price it shows to the server's reply. The test
 * sets the user's balance and small coins, and the date price and free quota on the shared config,
 * then opens the screen and reads its labels. It turns on the coin deduction, places a draft in
 * the screen's private field and pays. It then checks the amounts written into the draft. Finally
 * it feeds a reply for request code 112 and checks that the create screen opens, the created-date
 * count rises by one and this screen finishes.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Paying to create a date over the free quota: a date costs 5 (50 small coins), the wallet's 30 small coins take 3
 * off; paying sends the date kept as a draft (the draft cache is read under the hidden key, so the test puts it in
 * place) and the server's answer goes back to the create screen and counts the date.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeCreateDateActivityTest {

    private static String text(ChargeCreateDateActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPriceAndDeductionThenPaysAndCountsTheDate() throws Exception {
        User user = AppTestState.signedIn(1L);
        user.setBalance(100L);
        AppTestState.set(user, "changeBalance", 30.0);
        MyApplication.userDataConfig = new UserDataConfig();
        AppTestState.set(MyApplication.userDataConfig, "createDatePrice", 5.0);
        AppTestState.set(MyApplication.userDataConfig, "freeCreateDateNum", 2);
        ChargeCreateDateActivity activity = Robolectric.setupActivity(ChargeCreateDateActivity.class);

        assertEquals("5", text(activity, R.id.yh_date_charge_createdate_pay_promt_num_tx));
        assertEquals("5", text(activity, R.id.yh_date_charge_createdate_actualpay_num_tx));
        assertEquals("3", text(activity, R.id.yh_date_charge_createdate_deductible_coin_tx));
        // The balance of 100 exceeds the price of 5, and the low-balance notice stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.yh_date_charge_createdate_balance_low_tx).getVisibility());

        activity.findViewById(R.id.yh_date_charge_createdate_deductible_radio_img).performClick();
        // Tapping the deduction switch shows the deduction amount; the amounts written at payment
        // below reflect it being on.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yh_date_charge_createdate_deductible_coin_tx).getVisibility());

        CreateDate draft = new CreateDate();
        // Keeping this reference lets the test read back the amounts the payment writes into the
        // draft.
        AppTestState.set(activity, "createDate", draft);
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.yh_date_charge_createdate_payorcharge_btn).performClick();
        assertTrue(AppTestState.requestSentSince(before));
        assertEquals(5.0, draft.payMoney, 0);
        // The draft keeps the full price of 5 as payMoney and the raw 30 small coins as
        // deductMoney, not the 3 shown on screen.
        assertEquals(30.0, draft.deductMoney, 0);

        // Read before the reply so the check below is relative to whatever count the config
        // started with.
        int created = MyApplication.userDataConfig.getCreatedDateCount();
        // Passes request code 112 with a body whose hidden-key value is 0; the checks below show
        // this takes the success path.
        activity.onRequestResult(new HttpResponse("{\"\":0}"), 112);
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateDateActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(created + 1, MyApplication.userDataConfig.getCreatedDateCount());
        assertTrue(activity.isFinishing());
    }
}
