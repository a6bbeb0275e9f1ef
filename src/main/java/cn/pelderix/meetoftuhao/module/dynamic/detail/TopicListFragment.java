/*
 * A paged list of topics on PageListFragment that reuses the same layout, list id and status id as
 * the praise list. Requests carry a page number worked out from the marker. An empty result shows
 * the status text.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicsAdapter;
import cn.pelderix.meetoftuhao.parser.BeanParser;

import frame.base.bean.PageList;
import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;
import frame.list.PageListFragment;

/**
 * 可选话题（分页）
 */
@SuppressLint("ValidFragment")
public class TopicListFragment extends PageListFragment<Topics> {

	public TopicListFragment() {
	}

	public TopicListFragment(TopicsAdapter adapter, String url) {
		// The url goes to the base constructor together with the adapter.
		super(adapter, url);
	}

	@Override
	public RequestParams getRequest(String p) {
		// If p equals the adapter's page URL, page 1 is requested; otherwise the request uses the
		// page list's next page.
		return ServerRequests.buildDynamicTopicListRequest(p.equals(adapter.getPageUrl()) ? 1 : adapter.getPageList().getNextPage());
	}

	@Override
	public PageList<Topics> parsePage(HttpResponse response) {
		return BeanParser.parseTopicPage(response.getJson());
	}

	@Override
	public int getListViewId() {
		return R.id.nearby_lv;
	}

	@Override
	public int getStatusViewId() {
		return R.id.nearby_lv_nullTx;
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_nearby_listview;
	}

	@Override
	public void onLoadFinished() {
		// An empty page list shows the status text, and any loaded item hides it.
		if (getAdapter().getPageList().size() == 0) {
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(StringLookup.lookup(""));
		} else {
			statusView.setVisibility(View.GONE);
		}
	}
}
