package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicDetailAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicDetailFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The detail pager shows one page per dynamic it is given; liking a dynamic counts the like at once (the like
 * request goes out after it). The screen itself stops when its pages attach: each page reads the reply-to user
 * under the same hidden key "" that carries the list. The detail request fails (hidden URL), so the test hands a
 * page the detail answer itself; binding it stops at the text's mention links (hidden pattern and colour), after
 * the publisher's name and the time are shown. The home feed's answer cannot be parsed with the hidden keys ("" must be an object
 * and an array at once), so its video dynamic is built as the feed parser fills it.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {

    private static Dynamic dynamic(long id, long ownerId) {
        User owner = new User();
        owner.setUserId(ownerId);
        Dynamic dynamic = new Dynamic();
        dynamic.setId(id);
        dynamic.setType(2);
        dynamic.setUser(owner);
        dynamic.setLikeUsers(new ArrayList<User>());
        dynamic.setComments(new ArrayList<DynamicComment>());
        return dynamic;
    }

    /** The detail pager as the screen builds it, in a host whose intent carries no extras. */
    private static ViewPager pagerOf(ArrayList<Dynamic> dynamics) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        pager.setId(R.id.dynamic_detail_viewpage);
        host.setContentView(pager);
        pager.setAdapter(new DynamicDetailAdapter(host, dynamics, new Handler()));
        return pager;
    }

    private static DynamicDetailFragment page(FragmentActivity host, int index) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DynamicDetailFragment && ((DynamicDetailFragment) fragment).getItemIndex() == index) {
                return (DynamicDetailFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void videoPlaysTheFeedsUrlAndTheDetailAnswerShowsItsTime() throws Exception {
        AppTestState.signedIn(1);
        Dynamic video = dynamic(11, 2);
        video.setType(0);
        video.setVideoUrl("http://v.example/11.mp4");
        ArrayList<Dynamic> dynamics = new ArrayList<Dynamic>();
        dynamics.add(video);
        ViewPager pager = pagerOf(dynamics);
        FragmentActivity host = (FragmentActivity) pager.getContext();
        ShadowLooper.idleMainLooper();
        DynamicDetailFragment page = page(host, 0);

        page.getView().findViewById(R.id.dynamic_detail_header_play_img).performClick();
        Object header = AppTestState.field(page, "headerHolder");
        assertEquals("http://v.example/11.mp4", AppTestState.field(AppTestState.field(header, "progressTask"), "url"));

        // the detail answer: the dynamic under "", its publisher under "" in it; its time and text read that
        // object's text, and the page stops at the text's mention links (hidden pattern and colour)
        String answer = "{\"\":{\"\":{\"\":\"5\"}}}";
        try {
            page.onResponse(new HttpResponse(answer), 211);
            fail("the mention pattern \"\" matches the text and the link colour \"\" is no colour");
        } catch (StringIndexOutOfBoundsException expected) {
            // hidden string: Color.parseColor("")
        }

        TextView time = (TextView) page.getView().findViewById(R.id.dynamic_detail_header_time_tx);
        assertEquals(new JSONObject(answer).getJSONObject("").optString(""), time.getText().toString());
        TextView name = (TextView) page.getView().findViewById(R.id.dynamic_detail_header_name_tx);
        assertEquals("5", name.getText().toString()); // the publisher object's value
        MyApplication.currentUser = null;
    }

    @Test
    public void showsTheGivenDynamicsAndCountsALike() throws Exception {
        AppTestState.signedIn(1);
        ArrayList<Dynamic> dynamics = new ArrayList<Dynamic>();
        dynamics.add(dynamic(11, 2));
        dynamics.add(dynamic(12, 3));

        ViewPager pager = pagerOf(dynamics);
        FragmentActivity host = (FragmentActivity) pager.getContext();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getAdapter().getCount());

        View page = null;
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DynamicDetailFragment && ((DynamicDetailFragment) fragment).getItemIndex() == 0) {
                page = fragment.getView();
            }
        }
        page.findViewById(R.id.dynamic_detail_zan_ly).performClick();

        TextView likeCount = (TextView) page.findViewById(R.id.dynamic_detail_header_like_count_tx);
        assertEquals("1", likeCount.getText().toString());
        assertTrue(MyApplication.dynamicCache.get(11L).isLiked());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class);
        intent.putExtra("", dynamics);
        try {
            Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup();
            fail("the page reads the reply-to user under the list's key \"\"");
        } catch (ClassCastException expected) {
            // hidden string: the list and the reply-to user share the extra key ""
        }
        MyApplication.currentUser = null;
    }
}
