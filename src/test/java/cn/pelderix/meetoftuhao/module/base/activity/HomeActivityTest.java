/*
 * Opens the home screen for a signed-in user and checks that its list shows whatever the feed
 * adapter is given. The list wraps that adapter together with header views, so list positions are
 * offset from adapter indexes by the header count.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.HeaderViewListAdapter;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.base.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.module.base.view.internal.HomeListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void homeFeedShowsTheItemsItsAdapterIsGiven() throws Exception {
        AppTestState.signedIn(7L);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs transactions still queued after setup, so anything added during start-up has its
        // views attached before the list is looked up.
        activity.getSupportFragmentManager().executePendingTransactions();

        HomeListView listView = (HomeListView) activity.findViewById(R.id.list);
        // A ListView with headers wraps its adapter in a HeaderViewListAdapter, so the feed
        // adapter has to be unwrapped here.
        DynamicAdapter adapter = (DynamicAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        List<Dynamic> dynamics = new ArrayList<Dynamic>();
        dynamics.add(new Dynamic());
        dynamics.add(new Dynamic());
        adapter.setDynamics(dynamics);

        assertEquals(2, adapter.getCount());
        assertEquals(listView.getHeaderViewsCount() + 2, listView.getAdapter().getCount());
        // With h header views, list position h + 1 maps to adapter index 1, the second item; one
        // header puts it at position 2.
        assertSame(dynamics.get(1), listView.getItemAtPosition(listView.getHeaderViewsCount() + 1));
    }
}
