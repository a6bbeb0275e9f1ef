/*
 * A paged list of nearby users built on PageListFragment. It supplies the request for each page,
 * the parser that turns the reply into a PageList of User, and the ids of the layout, the list and
 * the empty-state text.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.fragment;

import android.annotation.SuppressLint;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;
import frame.list.PageListFragment;

/**
 * 附近页的用户列表
 */
@SuppressLint("ValidFragment")
public class NearbyListFragment extends PageListFragment<User> {

	public NearbyListFragment() {
	}

	public NearbyListFragment(PageListAdapter<User> adapter, String cacheKey) {
		super(adapter, cacheKey);
	}

	@Override
	public RequestParams getRequest(String p) {
		return ServerRequests.queryNearbyAppointments(p, null, 0, 0, 0, MyApplication.getSavedCity(),
				MyApplication.getSavedLatitude(), MyApplication.getSavedLongitude());
	}

	@Override
	public PageList<User> parsePage(HttpResponse response) {
		return BeanParser.parseUserPage(response.getJson());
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
}
