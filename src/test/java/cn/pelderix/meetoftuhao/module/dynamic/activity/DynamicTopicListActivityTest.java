/*
 * Checks the all-topics screen in two ways. One test seeds ObjectCache before launch, reads the
 * rows the list's adapter builds, then clicks one. The other calls the screen's refresh and
 * load-more listeners directly and feeds onRequestResult an error answer, reading the list's
 * header and footer states by reflection through AppTestState. In each test the cache or list
 * state is set before the call that reads it.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;

import frame.d.multipart.HttpResponse;
import frame.log.ObjectCache;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * All topics: the screen shows the topic list it cached last time (the refresh request fails on the hidden URL),
 * and a topic opens its topic page.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicTopicListActivityTest {

    private static Topic topic(long id, String name) {
        Topic topic = new Topic();
        topic.setTopicId(id);
        topic.setTopicName(name);
        return topic;
    }

    @Test
    public void showsTheCachedTopicsAndOpensOne() throws Exception {
        AppTestState.started();
        List<Topic> topics = new ArrayList<Topic>();
        topics.add(topic(5, "travel"));
        topics.add(topic(6, "food"));
        TopicList cached = new TopicList();
        cached.setTopics(topics);
        // Written before the activity is built, since the screen loads this cache while it starts
        // up.
        ObjectCache.save("", cached);

        DynamicTopicListActivity activity = Robolectric.buildActivity(DynamicTopicListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        ListView list = (ListView) activity.findViewById(R.id.yh_dynamic_topics_list_lv);
        ListAdapter adapter = list.getAdapter();
        int shown = 0;
        View food = null;
        // The adapter may hold items that are not topics, so only Topic items are counted; with
        // the two cached topics, shown ends at 2. getView with a null convert view builds a fresh
        // row each time.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Topic) {
                shown++;
                View row = adapter.getView(i, null, list);
                if ("food".equals(((TextView) row.findViewById(R.id.dynamic_topic_item_name_tx)).getText().toString())) {
                    food = row;
                }
            }
        }
        assertEquals(2, shown);

        // Clicking the row itself and then idling the looper lets any posted start run before the
        // next started activity is read.
        food.performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicTopicActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anErrorAnswerEndsTheRefreshAndTheLoadMore() throws Exception {
        AppTestState.started();
        DynamicTopicListActivity activity = Robolectric.buildActivity(DynamicTopicListActivity.class).setup().get();
        AppTestState.serviceUnderHiddenName(activity, Context.CONNECTIVITY_SERVICE);
        Object list = activity.findViewById(R.id.yh_dynamic_topics_list_lv);

        AppTestState.set(list, "headerState", 2); // pulled down: refreshing
        activity.refreshListener.onRefresh();
        // The refresh answer is passed as request 10 and the load-more answer as 11; each must
        // leave the screen no longer waiting for a request.
        activity.onRequestResult(new HttpResponse("{\"\":1}"), 10);
        assertFalse(AppTestState.waitingForRequest(activity));
        assertEquals(3, AppTestState.field(list, "headerState"));

        AppTestState.set(list, "footerState", 1); // scrolled to the end: loading more
        activity.loadMoreListener.onLoad();
        activity.onRequestResult(new HttpResponse("{\"\":1}"), 11);
        assertFalse(AppTestState.waitingForRequest(activity));
        // Only checks that the footer has left the loading state 1, not which state it reached.
        assertNotEquals(1, AppTestState.field(list, "footerState"));
    }
}
