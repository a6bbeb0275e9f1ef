package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.app.Dialog;
import android.os.Handler;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.OrderRecord;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import frame.d.multipart.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * My dates: a date's row asks the screen (messages 50 and 52) to confirm it or to pick a new day and time. The
 * list adapter measures the screen and the confirm dialog inflates through getSystemService(""), so the test answers
 * that name with the window service to create the screen and then with the layout inflater; the screen is only
 * created (its list fragment, started later, asks the same name for the network service).
 */
@RunWith(RobolectricTestRunner.class)
public class CreateDateListActivityTest {

    private CreateDateListActivity activity;
    private Handler handler;
    private OrderRecord order;

    private void open() throws Exception {
        AppTestState.signedIn(1L);
        ActivityController<CreateDateListActivity> controller = Robolectric.buildActivity(CreateDateListActivity.class);
        AppTestState.serviceUnderHiddenName(controller.get(), Context.WINDOW_SERVICE);
        activity = controller.create().get();
        AppTestState.serviceUnderHiddenName(activity, Context.LAYOUT_INFLATER_SERVICE);
        handler = (Handler) AppTestState.field(activity, "messageHandler");
        User other = new User();
        other.setUserId(42L);
        ReplyMessage message = new ReplyMessage();
        AppTestState.set(message, "id", 9L);
        order = new OrderRecord();
        order.setUser(other);
        order.setMessage(message);
    }

    @Test
    public void confirmSendsTheRequestAndItsAnswerTakesTheDateOff() throws Exception {
        open();
        DateListAdapter adapter = (DateListAdapter) AppTestState.field(activity, "dateAdapter");
        adapter.pageList.add(order);

        handler.handleMessage(handler.obtainMessage(50, order));
        Dialog before = ShadowDialog.getLatestDialog();
        before.findViewById(R.id.date_listdialog_custom_ly).performClick();
        assertTrue(AppTestState.requestSentSince(before));

        activity.onRequestResult(new HttpResponse("{\"\":0}"), 113);
        assertEquals(0, adapter.pageList.size());
    }

    @Test
    public void rescheduleOffersTwoWeeksAndFourTimesAndSendsThePick() throws Exception {
        open();

        handler.handleMessage(handler.obtainMessage(52, order));
        Dialog picker = ShadowDialog.getLatestDialog();
        // "within a week", today and the 13 days after it; four times of day
        assertEquals(15, ((WheelView) picker.findViewById(R.id.yh_date_picker_first_wheel)).getAdapter().getItemsCount());
        assertEquals(4, ((WheelView) picker.findViewById(R.id.yh_date_picker_second_wheel)).getAdapter().getItemsCount());

        picker.findViewById(R.id.yh_date_picker_confirm_btn).performClick();
        assertTrue(AppTestState.requestSentSince(picker));
    }
}
