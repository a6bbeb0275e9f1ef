package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.AppTestState;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Date tab's feed has one card per date its pager adapter is given (the feed request itself fails: hidden
 * URL). Filling a card stops at its address colour, Color.parseColor(""), after the partner's name and the place are
 * on it and before its tap (open the detail) is wired. The screen is only created: on resume it reads back as a
 * string the pref it stored as an int under the same hidden key "", and stops there.
 */
@RunWith(RobolectricTestRunner.class)
public class EngageActivityTest {

    private static AppointmentMessage date(long groupId, String nickName, String place) {
        User partner = new User();
        partner.setUserId(groupId + 100);
        partner.setNickName(nickName);
        partner.setAge(25);
        partner.setSex(0);
        AppointmentMessage message = new AppointmentMessage();
        message.setGroupId(groupId);
        message.setPartner(partner);
        message.setPlace(place);
        message.setDate("2026-12-20");
        message.setGenderLimit(0);
        message.setOrderNo(0);
        return message;
    }

    @Test
    public void showsACardPerGivenDate() throws Exception {
        AppTestState.signedIn(1L);
        EngageActivity activity = Robolectric.buildActivity(EngageActivity.class).create().start().get();
        ShadowLooper.idleMainLooper();

        List<AppointmentMessage> dates = new ArrayList<AppointmentMessage>();
        dates.add(date(11L, "Ann", "Tea House"));
        dates.add(date(12L, "Bea", "Cinema"));
        Object adapter = AppTestState.field(activity, "adapter");
        Method setMessages = adapter.getClass().getDeclaredMethod("setMessages", List.class);
        setMessages.setAccessible(true);
        setMessages.invoke(adapter, dates);
        ShadowLooper.idleMainLooper();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        try {
            pager.getAdapter().instantiateItem(pager, 0);
            fail("the hidden colour stops the card");
        } catch (RuntimeException hiddenColour) {
            // Color.parseColor("")
        }
        View card = pager.findViewWithTag(0);
        assertEquals("Ann", ((TextView) card.findViewById(R.id.dateList_item_nickName_tx)).getText().toString());
        assertEquals("Tea House", ((TextView) card.findViewById(R.id.dateList_item_doWhat_tx)).getText().toString());

        // a swipe on the second-to-last card drags, then settles: the next page is asked for once, on the drag
        // (asking stops at its filters, read back under the one hidden key that holds an int)
        AppTestState.serviceUnderHiddenName(activity, Context.CONNECTIVITY_SERVICE);
        ViewPager.OnPageChangeListener swipe =
                (ViewPager.OnPageChangeListener) AppTestState.field(pager, "mOnPageChangeListener");
        try {
            swipe.onPageScrollStateChanged(1);
            fail("the drag asks for the next page");
        } catch (ClassCastException hiddenKey) {
            assertTrue(Arrays.toString(hiddenKey.getStackTrace()).contains("loadNextPage"));
        }
        swipe.onPageScrollStateChanged(2);

        // a theme entry that the feed's answer slips in among the dates has no partner: its page stays empty
        AppointmentMessage theme = new AppointmentMessage();
        theme.setPhoto("");
        dates.add(theme);
        View themePage = (View) pager.getAdapter().instantiateItem(pager, 2);
        assertEquals("", ((TextView) themePage.findViewById(R.id.dateList_item_nickName_tx)).getText().toString());
    }
}
