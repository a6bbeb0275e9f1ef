/*
 * Paged list of dates that share one theme, optionally narrowed by sex. The base fragment asks
 * getRequest for each page, turns the reply into a page with parsePage, then calls onLoadFinished.
 * The theme name is fixed at construction. sexType can change through setSexType, which affects
 * only requests built afterwards.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.parser.BeanParser;

import frame.base.bean.PageList;
import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;
import frame.list.PageListFragment;

/**
 * 同一主题的约会列表，可按性别筛选
 */
@SuppressLint("ValidFragment")
public class SameThemeListFragment extends PageListFragment<AppointmentMessage> {

	private String themeName;
	private int sexType;

	/**
	 * This constructor leaves themeName null and sexType 0.
	 */
	public SameThemeListFragment() {
		super();
	}

	public SameThemeListFragment(PushListDateAdapter adapter, String url, String themeName, int sexType) {
		super(adapter, url);
		this.themeName = themeName;
		this.sexType = sexType;
	}

	public void setSexType(int sexType) {
		this.sexType = sexType;
	}

	@Override
	public RequestParams getRequest(String flag) {
		// A null flag, or one equal to the looked-up string, requests the first page with no
		// cursor. Any other flag is passed through as the cursor for the following page.
		if (flag == null || flag.equals(StringLookup.lookup(""))) {
			return ServerRequests.buildSameThemeDatesRequest(themeName, sexType, null);
		} else {
			return ServerRequests.buildSameThemeDatesRequest(themeName, sexType, flag);
		}
	}

	@Override
	public PageList<AppointmentMessage> parsePage(HttpResponse response) {
		return BeanParser.parseAppointmentMessages(response.getJson());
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
		// The empty-state view shows only when no items have been loaded at all.
		statusView.setVisibility(getAdapter().getPageList().getCount() == 0 ? View.VISIBLE : View.GONE);
	}
}
