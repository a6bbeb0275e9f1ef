/*
 * Drives a paged list fragment end to end without a network. PageTask answers by URL, the
 * fragment's parsePage turns each JSON reply into a PageList with items, a more flag and a cursor,
 * and the adapter holds the items. The test adds the fragment to a started activity and waits for
 * the first page to fill the adapter. It then fires the load-more listener and checks that the
 * second page is appended after the first rather than replacing it.
 */
package frame.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;
import frame.d.task.RequestTask;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageListFragmentTest {

    /**
     * The server's side: the first page has two items and more to come, with the cursor of the next page; that page
     * has one item and no more. Any other address has nothing.
     */
    public static class PageTask extends RequestTask {
        @Override
        public HttpResponse request(RequestParams request, Boolean offline) {
            // The URL is what the fragment passed to getRequest: first comes from the adapter's
            // getPageUrl, and next comes from the first page's cursor.
            if ("first".equals(request.getUrl())) {
                return new HttpResponse("{\"items\":[\"a\",\"b\"],\"more\":true,\"cursor\":\"next\"}");
            }
            // Any other URL gets an empty last page, so a wrong cursor shows up as a count stuck
            // at 2.
            return new HttpResponse("next".equals(request.getUrl())
                    ? "{\"items\":[\"c\"],\"more\":false}" : "{\"items\":[],\"more\":false}");
        }
    }

    static class Adapter extends PageListAdapter<String> {
        Adapter(Context context) {
            super(context, new PageList<String>());
        }

        @Override
        public String getPageUrl() {
            return "first";
        }

        @Override
        public String getCacheName() {
            return getPageList().cacheName;
        }

        @Override
        public String getUniqueKey(String item) {
            // Each item is its own key; the letters a, b and c used here are all distinct.
            return item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built on each call and convertView is ignored; the test reads
            // items from the adapter, not from views.
            TextView view = new TextView(context);
            view.setText(getPageItem(position));
            return view;
        }
    }

    public static class Fragment extends PageListFragment<String> {
        /**
         * The fragment manager needs a public no-argument constructor to recreate the fragment;
         * the test itself uses the adapter constructor.
         */
        public Fragment() {
        }

        Fragment(Adapter adapter) {
            super(adapter);
        }

        @Override
        public RequestParams getRequest(String url) {
            RequestParams params = new RequestParams(url);
            params.setHandlerClass(PageTask.class);
            return params;
        }

        @Override
        public int getLayoutId() {
            return R.layout.yh_datelist_nearby_listview;
        }

        @Override
        public int getListViewId() {
            return R.id.date_lv;
        }

        @Override
        public int getStatusViewId() {
            return R.id.date_lv_nullTx;
        }

        @Override
        public PageList<String> parsePage(HttpResponse response) {
            JSONObject json = response.getJson();
            // Every reply from PageTask carries an items array; optJSONArray gives null when the
            // key is absent.
            JSONArray items = json.optJSONArray("items");
            Vector<String> list = new Vector<String>();
            for (int i = 0; i < items.length(); i++) {
                list.add(items.optString(i));
            }
            PageList<String> page = new PageList<String>();
            page.setList(list);
            page.setHasMore(json.optBoolean("more"));
            // The null fallback leaves the cursor null on the last page, which has no cursor key.
            // On the first page the cursor is next.
            page.setCursor(json.optString("cursor", null));
            return page;
        }
    }

    private static void waitForItems(Adapter adapter, int count) throws InterruptedException {
        for (int i = 0; i < 800 && adapter.getCount() < count; i++) { // up to 20 s on a busy machine
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadsTheFirstPageThenTheNext() throws Exception {
        // the code asks for the connectivity service under its hidden name ""
        FragmentActivity host = AppTestState.startedWith(FragmentActivity.class, Context.CONNECTIVITY_SERVICE);
        Adapter adapter = new Adapter(host);
        Fragment fragment = new Fragment(adapter);
        // commitNow runs the transaction at once rather than posting it, so the fragment is
        // attached before waitForItems starts pumping the looper.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        waitForItems(adapter, 2);
        assertEquals(2, adapter.getCount());
        assertTrue(adapter.getPageList().hasMore());

        // The load-more listener is called directly, in place of a scroll to the end of the list.
        // The wait then expects the count to grow from 2 to 3.
        fragment.loadMoreListener.onLoad();
        waitForItems(adapter, 3);

        assertEquals(3, adapter.getCount());
        assertEquals("c", adapter.getPageItem(2));
        // The second page reports more as false, and this flag now replaces the true set by the
        // first page.
        assertEquals(false, adapter.getPageList().hasMore());
    }
}
