package cn.pelderix.meetoftuhao.module.date.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pay-type picker as CreateDate opens it from its pay-type row: the date starts as split the bill (2), picking
 * "I pay" makes it 0. The dialog inflates through getSystemService(""), so the test answers that name with the
 * layout inflater; the label it sets is a hidden string.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTypeDialogTest {

    @Test
    public void pickingIPaySetsTheDatesPayType() throws Exception {
        AppTestState.signedIn(1L);
        MyApplication.userDataConfig = new UserDataConfig();
        ActivityController<CreateDateActivity> controller = Robolectric.buildActivity(CreateDateActivity.class);
        AppTestState.serviceUnderHiddenName(controller.get(), Context.LAYOUT_INFLATER_SERVICE);
        CreateDateActivity activity = controller.setup().get();
        ShadowDialog.getLatestDialog().dismiss(); // the type picker that opens with the screen
        assertEquals(2, AppTestState.field(activity, "payType"));

        activity.findViewById(R.id.createdate_pay_type_ll).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof PayTypeDialog);
        assertTrue(picker.isShowing());
        picker.findViewById(R.id.createdate_pay_type_me_tx).performClick();

        assertFalse(picker.isShowing());
        assertEquals(0, AppTestState.field(activity, "payType"));
    }
}
