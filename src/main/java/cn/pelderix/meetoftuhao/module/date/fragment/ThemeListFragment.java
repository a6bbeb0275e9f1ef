/*
 * Paged list of date themes, fetched by page number rather than by cursor. The base fragment calls
 * getRequest for each load and parsePage on the reply, then onLoadFinished toggles the empty-state
 * view.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeAdapter2;
import cn.pelderix.meetoftuhao.parser.BeanParser;

import frame.base.bean.PageList;
import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;
import frame.list.PageListFragment;

/**
 * 约会主题列表（分页）
 */
@SuppressLint("ValidFragment")
public class ThemeListFragment extends PageListFragment<DateTheme> {

	public ThemeListFragment() {
		super();
	}

	public ThemeListFragment(DateThemeAdapter2 adapter, String url) {
		super(adapter, url);
	}

	@Override
	public RequestParams getRequest(String flag) {
		// A null flag, or one equal to the looked-up string, starts again at page 1. Any other
		// flag asks for the page number that the adapter's page list reports as next.
		if (flag == null || flag.equals(StringLookup.lookup(""))) {
			return ServerRequests.buildDateThemeListRequest(1);
		} else {
			return ServerRequests.buildDateThemeListRequest(getAdapter().getPageList().getNextPage());
		}
	}

	@Override
	public PageList<DateTheme> parsePage(HttpResponse response) {
		return BeanParser.parseDateThemePage(response.getJson());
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
		// The empty-state view shows only when the loaded list has no items.
		statusView.setVisibility(getAdapter().getPageList().getCount() == 0 ? View.VISIBLE : View.GONE);
	}
}
