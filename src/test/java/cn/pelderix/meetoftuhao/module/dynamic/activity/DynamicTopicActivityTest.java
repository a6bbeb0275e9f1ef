package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicTopicFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A topic's page. Its callers leave the topic id and then its name in the one preference slot (key ""), and the
 * screen reads the id as a long first, which stops with ClassCastException on the name; with the slot empty (topic
 * -1) the page opens: its list sends the first page request (the network check asks getSystemService(""), answered
 * with the connectivity service; the request fails on the hidden URL) and "+" opens the publish screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicTopicActivityTest {

    @Test
    public void topicListRequestsItsFirstPageAndPlusOpensPublish() throws Exception {
        AppTestState.signedIn(5L);

        DynamicTopicActivity activity = AppTestState.startedWith(DynamicTopicActivity.class, Context.CONNECTIVITY_SERVICE);
        ShadowLooper.idleMainLooper();

        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.dynamic_topics_main_rl);
        assertTrue(list instanceof DynamicTopicFragment);
        assertEquals(-1L, ((DynamicTopicFragment) list).topicId.longValue());
        assertEquals(1, AppTestState.submittedBy(list).size());

        activity.findViewById(R.id.yh_dynamic_publish_rl).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishDynamicActivity.class.getName(), next.getComponent().getClassName());
        MyApplication.currentUser = null;
    }

    /** A reply typed under a dynamic in the list is sent; its answer gives the new comment its id. */
    @Test
    public void anInlineReplysAnswerGivesTheCommentItsId() throws Exception {
        AppTestState.signedIn(5L);
        DynamicTopicActivity activity = AppTestState.startedWith(DynamicTopicActivity.class, Context.CONNECTIVITY_SERVICE);
        ShadowLooper.idleMainLooper();
        DynamicTopicFragment list =
                (DynamicTopicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.dynamic_topics_main_rl);
        Dynamic dynamic = new Dynamic();
        dynamic.setId(12L);
        dynamic.setComments(new ArrayList<DynamicComment>());
        list.adapter.pageList.add(dynamic);

        Handler handler = (Handler) AppTestState.field(list, "handler");
        handler.handleMessage(handler.obtainMessage(603, 0, 0, dynamic));
        list.onResponse(new HttpResponse("{\"\":0}"), 111);

        assertEquals(1, dynamic.getComments().size());
        assertEquals(0L, dynamic.getComments().get(0).getCommentId().longValue());
        MyApplication.currentUser = null;
    }
}
