/*
 * Drives NearbyActivity under Robolectric and checks the list fragment's paging and row buttons.
 * open() signs in with coins, then registers the connectivity service on the unstarted activity
 * before setup, so the network check finds it. It then idles the main looper and reads the
 * fragment out of the activity's listFragment field. pageRequest() polls the fragment's submitted
 * tasks for the RequestTask worker. The tests then hand the fragment a canned HttpResponse and
 * inspect the first adapter row that results.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.agoracall.CallTestState;
import cn.pelderix.meetoftuhao.module.freshfeel.fragment.NearbyListFragment;
import cn.pelderix.meetoftuhao.module.pay.view.PayFcoinPromptDialog;

import frame.d.multipart.HttpResponse;
import frame.d.task.RequestTask;

import io.rong.imkit.RongIM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The nearby-user list as the screen opens it (from the splash, its network check asking for the connectivity service
 * under the hidden name): its first page is requested (the hidden URL sends nothing further), and an answer page,
 * here with every key hidden, becomes rows whose buttons greet, chat and call.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyListTest {

    /**
     * Set by open(), which every test calls first; both point into the same live activity.
     */
    private NearbyActivity activity;
    private NearbyListFragment list;

    /**
     * The service must be registered on controller.get() before setup() runs the lifecycle, or the
     * network check would not find the connectivity service under the name it asks for.
     */
    private void open() throws Exception {
        CallTestState.signedInWithCoins(0, 1);
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class).putExtra("", true);
        ActivityController<NearbyActivity> controller = Robolectric.buildActivity(NearbyActivity.class, launch);
        AppTestState.serviceUnderHiddenName(controller.get(), Context.CONNECTIVITY_SERVICE);
        activity = controller.setup().get();
        // Runs work posted during setup so the fragment field and its first load exist before they
        // are read.
        ShadowLooper.idleMainLooper();
        list = (NearbyListFragment) AppTestState.field(activity, "listFragment");
    }

    /** The page request the list submitted, once its cache has been read in the background. */
    private RequestTask pageRequest() throws Exception {
        // Each pass scans every task the fragment submitted and returns the first whose worker is
        // a RequestTask. Between passes it sleeps and idles the main looper, so callbacks posted
        // by the background cache read can run. After 800 passes it returns null, which
        // assertNotNull in the test turns into a failure.
        for (int i = 0; i < 800; i++) { // up to 20 s on a busy machine
            for (Object entry : AppTestState.submittedBy(list)) {
                Object worker = AppTestState.field(entry, "worker");
                if (worker instanceof RequestTask) {
                    return (RequestTask) worker;
                }
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    /**
     * The ListView adapter counts header views first, so the first data row sits at index
     * getHeaderViewsCount(); with one header it is at 1.
     */
    private View firstRow() {
        ListView listView = (ListView) activity.findViewById(R.id.nearby_lv);
        return listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView);
    }

    @Test
    public void firstPageIsRequestedAndItsAnswerBecomesRows() throws Exception {
        open();
        RequestTask request = pageRequest();
        assertNotNull(request);
        assertEquals(list, AppTestState.field(request, "listener"));
        assertEquals(1, AppTestState.field(request, "retryCount")); // the first page

        list.onResponse(new HttpResponse("{\"\":[{\"\":5}]}"), 1);

        // The answer's array holds one object, so the adapter gets one row, and its value 5 shows
        // as the name text "5".
        assertEquals(1, list.adapter.getCount());
        assertEquals("5", ((TextView) firstRow().findViewById(R.id.nearby_listitem_name_text)).getText().toString());
    }

    @Test
    public void rowButtonsGreetChatAndCall() throws Exception {
        open();
        // The call plugin and a connected IM client are set up before any click, since the greet
        // and chat buttons open a conversation and the call button goes down the call path.
        CallTestState.pluginInstalled();
        RongIM.init(RuntimeEnvironment.getApplication());
        RongIM.connect("7", null);
        list.onResponse(new HttpResponse("{\"\":[{\"\":5}]}"), 1);
        View row = firstRow();

        for (int button : new int[] {R.id.nearby_listitem_greet_btn, R.id.nearby_listitem_chat_btn}) {
            // Cleared on each pass so the intent checked is the one this button started, not the
            // one left by the previous button.
            shadowOf(activity).clearNextStartedActivities();
            row.findViewById(button).performClick();
            ShadowLooper.idleMainLooper();
            Intent chat = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, chat.getAction());
            assertTrue(chat.getData().toString().contains("5"));
        }

        row.findViewById(R.id.nearby_listitem_call_btn).performClick();
        ShadowLooper.idleMainLooper();
        // With the coins from open(), tapping call shows the pay prompt dialog, not a call screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayFcoinPromptDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
