/*
 * A paged user list built on PageListFragment, fetched with the fans-list request for one user id.
 * The base class asks getRequest for each page, parses responses with parsePage and then calls
 * onLoadFinished. That method refreshes the adapter and shows a hint view when no users have
 * loaded. The no-argument constructor leaves userId at 0.
 */
package cn.pelderix.meetoftuhao.module.user.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.parser.BeanParser;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;
import frame.list.PageListFragment;

@SuppressLint("ValidFragment")
public class NearbyUserList extends PageListFragment<User> {
	private long userId;

	public NearbyUserList() {
	}

	public NearbyUserList(PageListAdapter<User> adapter, long userId,
			String cacheKey) {
		super(adapter, cacheKey);
		this.userId = userId;
	}

	@Override
	public RequestParams getRequest(String p) {
		// The page string p goes to the request unchanged, together with userId.
		return ServerRequests.buildFansListRequest(userId, p);
	}

	@Override
	public PageList<User> parsePage(HttpResponse response) {
		return BeanParser.parseUserPage2(response.getJson());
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
		getAdapter().notifyDataSetChanged();
		updateEmptyState();
	}

	public void updateEmptyState() {
		// Emptiness is judged on the adapter's full list, so the hint only shows when no page has
		// produced any user.
		if (getAdapter().getPageList().size() == 0) {
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(StringLookup.lookup(""));
		} else {
			statusView.setVisibility(View.GONE);
		}
	}

}
