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

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The detail pager shows one page per dynamic it is given; liking a dynamic counts the like at once (the like
 * request goes out after it). The screen itself stops when its pages attach: each page reads the reply-to user
 * under the same hidden key "" that carries the list. The detail request fails (hidden URL), so comments never load.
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

    @Test
    public void showsTheGivenDynamicsAndCountsALike() throws Exception {
        AppTestState.signedIn(1);
        ArrayList<Dynamic> dynamics = new ArrayList<Dynamic>();
        dynamics.add(dynamic(11, 2));
        dynamics.add(dynamic(12, 3));

        // the pager as the screen builds it, in a host whose intent carries no extras
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        pager.setId(R.id.dynamic_detail_viewpage);
        host.setContentView(pager);
        pager.setAdapter(new DynamicDetailAdapter(host, dynamics, new Handler()));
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
