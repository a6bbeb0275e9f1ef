package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.date.adapter.ReplyListAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;
import frame.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Replies to my date: the list shows the replies it is given; seeing a replier's profile is paid, and with the view
 * quota used up the user is sent to buy VIP instead. (The list request itself fails: hidden URL.)
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyListActivityTest {

    private static ReplyMessage reply(String id, String content) throws Exception {
        User replier = new User();
        replier.setUserId(50L);
        replier.setNickName("Cat");
        ReplyMessage reply = new ReplyMessage();
        AppTestState.set(reply, "replyId", id);
        reply.setContent(content);
        reply.setUser(replier);
        return reply;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void showsRepliesAndViewingAProfileNeedsVipOnceTheQuotaIsUsed() throws Exception {
        AppTestState.signedIn(1L);
        MyApplication.userDataConfig = new UserDataConfig();
        AppTestState.set(MyApplication.userDataConfig, "maxCount", 3);
        AppTestState.set(MyApplication.userDataConfig, "usedCount", 3);
        ReplyListActivity activity = Robolectric.buildActivity(ReplyListActivity.class).setup().get();

        ArrayList<ReplyMessage> replies = (ArrayList<ReplyMessage>) AppTestState.field(activity, "replyList");
        replies.add(reply("r1", "Count me in"));
        replies.add(reply("r2", "Sounds fun"));
        ReplyListAdapter adapter = (ReplyListAdapter) AppTestState.field(activity, "replyAdapter");
        adapter.setData(replies);
        assertEquals(2, adapter.getCount());
        FrameLayout parent = new FrameLayout(activity);
        android.view.View item = adapter.getView(1, null, parent);
        assertEquals("Sounds fun", ((TextView) item.findViewById(R.id.yh_replylist_item_content_tx)).getText().toString());
        TextView name = (TextView) item.findViewById(R.id.yh_replylist_item_name_tx);
        assertEquals("Cat", name.getText().toString());

        item.findViewById(R.id.yh_replylist_item_view_btn).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());

        // a reply whose answer has no replier, bound to the same recycled row, shows no earlier replier's name
        ReplyMessage anonymous = reply("r3", "Me too");
        anonymous.setUser(null);
        replies.add(anonymous);
        assertEquals(item, adapter.getView(2, item, parent));
        assertEquals("", name.getText().toString());
    }

    /** At the end of the list the next page is asked for under the code that its answer is read with. */
    @Test
    public void theNextPageIsAskedForUnderTheCodeItsAnswerIsReadWith() throws Exception {
        AppTestState.signedIn(1L);
        ReplyListActivity activity = AppTestState.startedWith(ReplyListActivity.class, Context.CONNECTIVITY_SERVICE);

        ((RefreshListView.LoadListener) AppTestState.field(activity, "loadMoreListener")).onLoad();

        List<Object> submitted = AppTestState.submittedBy(activity);
        Object nextPage = AppTestState.field(submitted.get(submitted.size() - 1), "worker");
        assertEquals(115, AppTestState.field(nextPage, "retryCount")); // the request's code
    }

    /** The reply dialog's second action waits for its answer; the answer ends the wait and reloads the replies. */
    @Test
    public void theSecondActionsAnswerEndsTheWaitAndReloadsTheList() throws Exception {
        AppTestState.signedIn(1L);
        // the dialog inflates through getSystemService("")
        ReplyListActivity activity = AppTestState.startedWith(ReplyListActivity.class, Context.LAYOUT_INFLATER_SERVICE);
        ((Handler) AppTestState.field(activity, "messageHandler")).obtainMessage(34, reply("r1", "Count me in"))
                .sendToTarget();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.date_listdialog_custom2_ly).performClick();
        assertTrue(AppTestState.waitingForRequest(activity));
        int sent = AppTestState.submittedBy(activity).size();

        activity.onRequestResult(new HttpResponse("{\"\":0}"), 113);

        assertFalse(AppTestState.waitingForRequest(activity));
        assertEquals(sent + 1, AppTestState.submittedBy(activity).size());
    }
}
