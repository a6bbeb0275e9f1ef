/*
 * Feeds the paging list framework with requests and parsed pages of order records, filtered by the
 * integer type given at construction. The framework asks getRequest for each page flag and parses
 * replies through parsePage. It then calls onLoadFinished to close the progress indicator and
 * switch the empty-state text on or off.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.OrderRecord;
import cn.pelderix.meetoftuhao.parser.BeanParser;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;
import frame.list.PageListFragment;

@SuppressLint("ValidFragment")
public class NearbyDateFragment2 extends PageListFragment<OrderRecord> {
	private  PageList<OrderRecord> pageList;	
	private int type;

	public NearbyDateFragment2() {
		super();
	}

	@Override
	public RequestParams getRequest(final String flag) {
		// A flag equal to the looked-up value is sent as null, and any other flag as is; a null
		// flag makes equals throw.
		if (flag.equals(StringLookup.lookup(""))) {
			return ServerRequests.buildStringIntRequest(null, type);
		} else {
			return ServerRequests.buildStringIntRequest(flag, type);
		}

	}

	@Override
	public PageList<OrderRecord> parsePage(final HttpResponse response) {
		pageList = BeanParser.parseItemPage(response.getJson());
		return pageList;
	}

	/**
	 * Only this constructor sets type; the no-argument one leaves it at 0.
	 */
	public NearbyDateFragment2(
			final PageListAdapter<OrderRecord> adapter, final int type) {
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
		// Progress is dismissed before the empty check, so it closes whether or not any items
		// arrived.
		dismissProgress();
		if (this.getAdapter().getPageList().getCount() == 0) {
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(StringLookup.lookup(""));
		} else {
			statusView.setVisibility(View.GONE);
		}
	}
}
