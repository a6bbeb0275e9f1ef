package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.DateBean;

import frame.d.multipart.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Dates I applied to: a row asks the screen (message 10) to update my reply; the screen sends the request and, on
 * the server's answer, marks the reply with state 3. The screen is only created (its list fragment, started later,
 * asks the hidden service name for the network service).
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyDateListActivityTest {

    @Test
    public void updatingAReplySendsTheRequestAndMarksItOnTheAnswer() throws Exception {
        AppTestState.signedIn(1L);
        ActivityController<ReplyDateListActivity> controller = Robolectric.buildActivity(ReplyDateListActivity.class);
        AppTestState.serviceUnderHiddenName(controller.get(), Context.WINDOW_SERVICE);
        ReplyDateListActivity activity = controller.create().get();
        Handler handler = (Handler) AppTestState.field(activity, "handler");
        DateBean reply = new DateBean();
        AppTestState.set(reply, "id", "5");

        Dialog before = ShadowDialog.getLatestDialog();
        handler.handleMessage(handler.obtainMessage(10, reply));
        assertTrue(AppTestState.requestSentSince(before));

        activity.onRequestResult(new HttpResponse("{\"\":0}"), 119);
        assertEquals(3, reply.getStatus());
    }
}
