/*
 * Seeds the topic cache with two topics and starts the picker with the connectivity service under
 * the hidden name. It then polls the main looper until both rows are in the list. Finally it taps
 * the "food" row and checks the preference slot and the screen that was started.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Topics;

import frame.base.bean.PageList;
import frame.log.ObjectCache;
import frame.log.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The topic picker (no screen opens it): it shows the topics page it cached last time (the refresh request fails on
 * the hidden URL), and a tap leaves the topic's id and then its name in the one preference slot and opens the
 * topic's page.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicsActivityTest {

    /**
     * Sets only the id and the name, the two fields that the row and the tap read.
     */
    private static Topics topic(long id, String name) {
        // as BeanParser.parseTopicPage fills it
        Topics topic = new Topics();
        topic.setTopicId(id);
        topic.setTopicName(name);
        return topic;
    }

    @Test
    public void showsTheCachedTopicsAndOpensOne() throws Exception {
        AppTestState.started();
        PageList<Topics> cached = new PageList<Topics>();
        cached.add(topic(5, "travel"));
        cached.add(topic(6, "food"));
        // The cache is stored under the hidden key, which is where the picker looks for its last
        // page.
        ObjectCache.save("", cached);

        TopicsActivity activity = AppTestState.startedWith(TopicsActivity.class, Context.CONNECTIVITY_SERVICE);
        ListView list = (ListView) activity.findViewById(R.id.nearby_lv);
        // Polls at most 400 times at 25 ms each, about 10 s, until the adapter holds two rows
        // beyond its header and footer views. Each pass sleeps and then idles the main looper so
        // that posted results are delivered.
        for (int i = 0; i < 400 && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() < 2; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        ListAdapter adapter = list.getAdapter();
        View food = null;
        int shown = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only Topics items are counted, so any header or footer rows the list wraps in are
            // skipped.
            if (adapter.getItem(i) instanceof Topics) {
                shown++;
                View row = adapter.getView(i, null, list);
                if ("food".equals(((TextView) row.findViewById(R.id.dynamic_topic_item_name_tx)).getText().toString())) {
                    food = row;
                }
            }
        }
        assertEquals(2, shown);

        food.performClick();
        ShadowLooper.idleMainLooper();
        // The name is written after the id into the same slot, so the name is what remains.
        assertEquals("food", PrefUtils.loadString(""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicTopicActivity.class.getName(), next.getComponent().getClassName());
    }
}
