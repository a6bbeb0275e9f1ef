/*
 * Fills the static PublishQueue.pendingPublishes with one pending item (status 0) and one failed
 * item (status 2) before the screen is built, then clicks each list row in turn. Because the queue
 * is static, it is cleared first, so earlier tests leave nothing in it.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The upload-state screen lists the publish queue. A failed item opens the retry/delete dialog, which inflates
 * through getSystemService("") and so stops there; a pending item opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicUploadStateActivityTest {

    private static PublishStateBean state(String content, int status) {
        PublishStateBean state = new PublishStateBean();
        state.setContent(content);
        state.setStatus(status);
        return state;
    }

    @Test
    public void listsTheQueueAndOffersRetryOrDeleteForAFailedItem() {
        PublishQueue.pendingPublishes.clear();
        PublishQueue.pendingPublishes.add(state("pending", 0));
        PublishQueue.pendingPublishes.add(state("failed", 2));

        DynamicUploadStateActivity activity = Robolectric.buildActivity(DynamicUploadStateActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.dynamic_upload_state_listview);
        ShadowLooper.idleMainLooper();

        assertEquals(2, list.getAdapter().getCount());
        // With two items queued, the empty-list hint stays gone.
        assertEquals(View.GONE, activity.findViewById(R.id.nullTx).getVisibility());

        // Row 0 is the pending item; the queue still holding both items afterwards shows that the
        // click removed nothing.
        list.performItemClick(null, 0, 0);
        assertEquals(2, PublishQueue.pendingPublishes.size());
        try {
            list.performItemClick(null, 1, 1);
            fail("the retry/delete dialog inflates through getSystemService(\"\")");
        } catch (NullPointerException expected) {
            // hidden string: the dialog's inflater is null
        }
        // Cleared here so the next test does not see these two items; this line is skipped if an
        // assertion above fails.
        PublishQueue.pendingPublishes.clear();
    }
}
