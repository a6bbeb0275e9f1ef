/*
 * Feeds the paging list framework with requests and parsed pages of replied dates, filtered by the
 * integer type given at construction. getRequest turns each page flag into a request and parsePage
 * turns the reply into a page of DateBean items. onLoadFinished then closes progress and shows the
 * empty-state text when nothing came back.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.DateBean;
import cn.pelderix.meetoftuhao.parser.BeanParser;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;
import frame.list.PageListFragment;

@SuppressLint("ValidFragment")
public class NearbyTopicFragment extends PageListFragment<DateBean> {
	private  PageList<DateBean> pageList;	
	private int type;

	public NearbyTopicFragment() {
		super();
	}

	@Override
	public RequestParams getRequest(final String flag) {
		// A flag equal to the looked-up value becomes null in the request, and any other flag is
		// sent unchanged; flag must not be null.
		if (flag.equals(StringLookup.lookup(""))) {
			return ServerRequests.buildRepliedDatesRequest(null, type);
		} else {
			return ServerRequests.buildRepliedDatesRequest(flag, type);
		}
	}

	@Override
	public PageList<DateBean> parsePage(final HttpResponse response) {
		pageList = BeanParser.parseEntryPage(response.getJson());
		return pageList;
	}

	/**
	 * Only this constructor sets type; the no-argument one leaves it at 0.
	 */
	public NearbyTopicFragment(
			final PageListAdapter<DateBean> adapter, final int type) {
		super(adapter);
		this.type = type;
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
	public int getLayoutId() {
		return R.layout.yh_datelist_nearby_listview;
	}

	@Override
	public void onLoadFinished() {
		// Progress closes first, so an empty result and a filled one both end the spinner.
		dismissProgress();
		if (this.getAdapter().getPageList().getCount() == 0) {
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(StringLookup.lookup(""));
		} else {
			statusView.setVisibility(View.GONE);
		}
	}
}
