/*
 * Tests MallDetailActivity through its filter views, its buy dialog and its message handler.
 * goodsPage() signs in, stores a jump to category 3, and only creates the activity. Each test then
 * sets the static MyApplication fields it needs, such as currentUser balances and viewedUser.
 * Results are read back from a view's tag, the messages a Handler receives, or the IM store's
 * per-conversation messages.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.PopupWindow;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MallBuyGiveDialog;

import frame.d.multipart.HttpResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MallDetailActivityTest {

    // only created: the goods list's first load (on start) asks for a hidden system service (network check)
    private static MallDetailActivity goodsPage() throws Exception {
        AppTestState.signedIn(7L);
        // The same type 1 and value 3 that a category click leaves in MallActivityTest.
        MyApplication.jumpMall = new JumpMall(1, "Coats", 3L);
        return Robolectric.buildActivity(MallDetailActivity.class).create().get();
    }

    @Test
    public void genderFilterPicksMenAndSortStopsAtItsHiddenColour() throws Exception {
        MallDetailActivity activity = goodsPage();

        activity.findViewById(R.id.mall_detail_sex_ly).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.sex_pop_man_rl).performClick();
        // Picking the men's row in the popup leaves tag 1 on the gender filter view.
        assertEquals(1, activity.findViewById(R.id.mall_detail_sex_ly).getTag());

        // fail() is reached only if the sort click returns normally, so the test passes only when
        // it throws StringIndexOutOfBoundsException.
        try {
            activity.findViewById(R.id.mall_detail_new_ly).performClick();
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
            // the selected sort's text colour is a hidden string: Color.parseColor("")
        }
    }

    @Test
    public void buyDialogSendsThePurchase() throws Exception {
        MallDetailActivity activity = goodsPage();
        MyApplication.currentUser.setLongitude(100.0);  // coin balance
        MyApplication.currentUser.setLatitude(50.0);    // gem balance
        Goods goods = new Goods();
        goods.setName("Scarf");
        // Each message is copied with Message.obtain(msg) because the looper recycles the original
        // once handleMessage returns.
        final List<Message> sent = new ArrayList<Message>();
        // Bound to the main looper, so ShadowLooper.idleMainLooper() is what delivers the dialog's
        // message.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent.add(Message.obtain(msg));
            }
        };

        MallBuyGiveDialog dialog = new MallBuyGiveDialog(activity, R.style.Dialog, 0, goods, handler);
        dialog.show();
        dialog.confirmButton.performClick();
        ShadowLooper.idleMainLooper();

        // Exactly one message proves a single confirm click posts once.
        assertEquals(1, sent.size());
        assertEquals(0, sent.get(0).arg1);  // no coin price: paid in gems
        assertEquals(-1L, sent.get(0).obj);  // no receiver: bought for oneself
    }

    @Test
    public void aGiftToTheViewedUserAfterOneToAPickedFriendIsAnnouncedToTheViewedUser() throws Exception {
        MallDetailActivity activity = goodsPage();
        MyApplication.currentUser.setLongitude(100.0);
        MyApplication.currentUser.setLatitude(50.0);
        RongIM.init(RuntimeEnvironment.getApplication());
        RongIM.connect("7", null);
        Goods goods = new Goods();
        goods.setName("Scarf");
        // The activity's own handler is used, so the messages go through its real handleMessage.
        Handler handler = (Handler) AppTestState.field(activity, "handler");
        User friend = new User();
        friend.setUserId(21L);
        User owner = new User();
        owner.setUserId(22L);

        // With no viewed user, the first gift goes through the friend-picking result below.
        MyApplication.viewedUser = null;
        handler.obtainMessage(111, goods).sendToTarget();
        ShadowLooper.idleMainLooper();
        // The pick result arrives before the 411 answer, matching the order the screen would see.
        activity.onActivityResult(222, Activity.RESULT_OK, new Intent().putExtra("", friend)); // friend picked
        activity.onRequestResult(new HttpResponse("{\"\":0}"), 411);
        // Setting viewedUser before the second gift makes it target user 22. The asserts below
        // then show that the earlier pick of 21 does not carry over.
        MyApplication.viewedUser = owner; // then a gift to the profile being viewed
        handler.obtainMessage(111, goods).sendToTarget();
        ShadowLooper.idleMainLooper();
        activity.onRequestResult(new HttpResponse("{\"\":0}"), 411);

        // One message each: 21 got only the first gift's notice and 22 only the second.
        assertEquals(1, RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "21").size());
        assertEquals(1, RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "22").size());
    }
}
