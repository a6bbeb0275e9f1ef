package cn.pelderix.meetoftuhao.module.date.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.OrderRecord;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The number dialog as "manage my dates" opens it (message 51): the second row of stars picks the number, the
 * first row a negative one (five stars there is zero), and confirm sends the pick.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberDialogTest {

    @Test
    public void starsPickTheNumberAndConfirmSendsIt() throws Exception {
        AppTestState.signedIn(1L);
        ActivityController<CreateDateListActivity> controller = Robolectric.buildActivity(CreateDateListActivity.class);
        AppTestState.serviceUnderHiddenName(controller.get(), Context.WINDOW_SERVICE);
        CreateDateListActivity activity = controller.create().get();
        AppTestState.serviceUnderHiddenName(activity, Context.LAYOUT_INFLATER_SERVICE);
        Handler handler = (Handler) AppTestState.field(activity, "messageHandler");
        User other = new User();
        other.setUserId(42L);
        ReplyMessage message = new ReplyMessage();
        AppTestState.set(message, "id", 9L);
        OrderRecord order = new OrderRecord();
        order.setUser(other);
        order.setMessage(message);

        handler.handleMessage(handler.obtainMessage(51, order));
        NumberDialog dialog = (NumberDialog) ShadowDialog.getLatestDialog();
        dialog.ratingBar1.setRating(2);
        assertEquals(Integer.valueOf(-3), dialog.selectedScore);
        dialog.ratingBar1.setRating(5);
        dialog.ratingBar2.setRating(4);
        assertEquals(Integer.valueOf(4), dialog.selectedScore);

        dialog.confirmButton.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AppTestState.requestSentSince(dialog));
    }
}
