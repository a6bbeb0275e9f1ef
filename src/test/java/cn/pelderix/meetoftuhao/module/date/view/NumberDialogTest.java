package cn.pelderix.meetoftuhao.module.date.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.widget.AbsSeekBar;
import android.widget.RatingBar;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.OrderRecord;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;

import java.lang.reflect.Method;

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

    /** A finger drags along the row to the given stars and lifts. */
    private static void drag(RatingBar bar, float stars) throws Exception {
        Method start = AbsSeekBar.class.getDeclaredMethod("onStartTrackingTouch");
        Method stop = AbsSeekBar.class.getDeclaredMethod("onStopTrackingTouch");
        start.setAccessible(true);
        stop.setAccessible(true);
        start.invoke(bar);
        bar.setRating(stars);
        stop.invoke(bar);
    }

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
        drag(dialog.ratingBar1, 2);
        assertEquals(Integer.valueOf(-3), dialog.selectedScore);
        drag(dialog.ratingBar2, 4);
        assertEquals(Integer.valueOf(4), dialog.selectedScore);
        // back on the first row, a lower star: the negative pick stands and the second row is cleared
        drag(dialog.ratingBar1, 2);
        assertEquals(Integer.valueOf(-3), dialog.selectedScore);
        assertEquals(0f, dialog.ratingBar2.getRating(), 0f);

        dialog.confirmButton.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AppTestState.requestSentSince(dialog));
    }
}
