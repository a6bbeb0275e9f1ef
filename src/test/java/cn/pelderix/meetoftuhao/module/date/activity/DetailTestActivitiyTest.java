package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.date.adapter.CommentAdapter;
import cn.pelderix.meetoftuhao.module.date.view.GiftsDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;
import frame.log.PrefUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The date detail, opened as the feeds open it (the date id in prefs, no extras). Its own answer cannot be parsed
 * with the hidden keys ("" must be an object and an array at once), so the test hands the screen the date and its
 * comment list as that answer would. Writing a comment and sending it posts it (both the comment and the reply take
 * the reply-to branch: the hidden input tags are equal); its answer puts it on top of the comments and counts it.
 * The gift-goods answer makes the gift dialog (its inflater asked for under the hidden name) and fills its list; the
 * list's row stops on its hidden price colour before the dialog is shown, so the test shows it and picks a gift.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTestActivitiyTest {

    @Test
    public void commentIsSentAndItsAnswerPutsItOnTop() throws Exception {
        User me = AppTestState.signedIn(1L);
        me.setNickName("Me");
        PrefUtils.saveString("", "");
        DetailTestActivitiy activity = Robolectric.buildActivity(DetailTestActivitiy.class).setup().get();

        User sponsor = new User();
        sponsor.setUserId(2L);
        sponsor.setId(2L);
        AppointmentMessage date = new AppointmentMessage();
        date.setGroupId(9L);
        date.setPartner(sponsor);
        List<Comments> comments = new ArrayList<Comments>();
        date.setComments(comments);
        AppTestState.set(activity, "appointment", date);
        Method setupComments = DetailTestActivitiy.class.getDeclaredMethod("setupCommentAdapter");
        setupComments.setAccessible(true);
        setupComments.invoke(activity); // a date with no comments yet

        EditText input = (EditText) activity.findViewById(R.id.detail_buttom_comment_et);
        input.setText("Nice place");
        input.setTag("");
        activity.findViewById(R.id.detail_buttom_send_btn).performClick();
        assertEquals("", input.getText().toString());

        activity.onRequestResult(new HttpResponse("{\"\":0}"), 666);

        assertEquals(1, comments.size());
        // the text normaliser replaces the hidden pattern "" with a space: every letter gets spaced out
        assertEquals(" N i c e   p l a c e ", comments.get(0).getContent());
        assertEquals("1", ((TextView) activity.findViewById(R.id.detail_header_commentsNum_tx)).getText().toString());
        AbsListView list = (AbsListView) activity.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount() - ((ListView) list).getHeaderViewsCount()
                - ((ListView) list).getFooterViewsCount());
    }

    /** A visitor who has not signed in opens a date from the feed and scrolls its comments. */
    @Test
    public void aVisitorOpensADateAndScrollsItsComments() throws Exception {
        AppTestState.started();
        MyApplication.currentUser = null;
        PrefUtils.saveString("", "");
        DetailTestActivitiy activity = Robolectric.buildActivity(DetailTestActivitiy.class).setup().get();
        User sponsor = new User();
        sponsor.setId(2L);
        AppointmentMessage date = new AppointmentMessage();
        date.setPartner(sponsor);
        date.setReplyId(0L);
        date.setReplyState(0);
        AppTestState.set(activity, "appointment", date);

        Method bottom = DetailTestActivitiy.class.getDeclaredMethod("updateBottomState");
        bottom.setAccessible(true);
        try {
            bottom.invoke(activity);
            fail("the reply button's colour is hidden");
        } catch (InvocationTargetException stop) {
            assertEquals(StringIndexOutOfBoundsException.class, stop.getCause().getClass()); // Color.parseColor("")
        }
        AbsListView comments = (AbsListView) activity.findViewById(R.id.listview);
        ((AbsListView.OnScrollListener) AppTestState.field(activity, "scrollListener")).onScroll(comments, 1, 1, 2);

        // a tap on a comment asks the visitor to sign in, to come back to the date after
        List<Comments> list = new ArrayList<Comments>();
        sponsor.setAvatar("http://img.example/2.jpg");
        list.add(new Comments(sponsor, "Hi", null, 0L, -1L, 0));
        shadowOf(activity).clearNextStartedActivities();
        new CommentAdapter(activity, DetailTestActivitiy.class, list, new Handler(), 2L).getView(0, null, comments)
                .findViewById(R.id.detail_hot_comment_all_rl).performClick();
        assertEquals(DetailTestActivitiy.class, shadowOf(activity).getNextStartedActivity().getSerializableExtra(""));
    }

    @Test
    public void giftGoodsAnswerOpensTheGiftDialogAndAPickedGiftShowsTheBalance() throws Exception {
        User me = AppTestState.signedIn(1L);
        AppTestState.set(me, "goldBalance", 10d);
        PrefUtils.saveString("", "");
        DetailTestActivitiy activity = Robolectric.buildActivity(DetailTestActivitiy.class).setup().get();
        AppTestState.serviceUnderHiddenName(activity, Context.LAYOUT_INFLATER_SERVICE);

        try {
            activity.onRequestResult(new HttpResponse("{\"\":[{}]}"), 201); // one goods, keys hidden
        } catch (StringIndexOutOfBoundsException hiddenColour) {
            // the gift row parses its price colour, the hidden "": the dialog's show stops there
        }
        GiftsDialog dialog = (GiftsDialog) AppTestState.field(activity, "giftDialog");
        assertEquals(1, dialog.giftsList.getAdapter().getCount());
        dialog.show();
        assertTrue(dialog.isShowing());

        Handler handler = (Handler) AppTestState.field(activity, "uiHandler");
        Goods dear = new Goods();
        AppTestState.set(dear, "goldPrice", 20d);
        handler.handleMessage(handler.obtainMessage(12, 0, 0, dear));
        assertEquals("10", dialog.balanceText.getText().toString());
        assertEquals(View.VISIBLE, dialog.lackHintView.getVisibility());

        Goods cheap = new Goods();
        AppTestState.set(cheap, "goldPrice", 5d);
        handler.handleMessage(handler.obtainMessage(12, 0, 0, cheap));
        assertEquals(View.GONE, dialog.lackHintView.getVisibility());
    }
}
