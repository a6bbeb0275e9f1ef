/*
 * A paged list of goods owned by one user, filtered by goods type, built on PageListFragment.
 * getRequest builds the user-gifts request for each page, and parsePage turns the JSON into a
 * goods page. onLoadFinished only toggles the empty-state hint and does not call
 * notifyDataSetChanged itself. The no-argument constructor leaves ownerId null and goodsType at 0.
 */
package cn.pelderix.meetoftuhao.module.user.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.parser.BeanParser;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;
import frame.list.PageListFragment;

@SuppressLint("ValidFragment")
public class PackageGoodsList extends PageListFragment<Goods> {
	/**
	 * Holds the most recently parsed page; parsePage assigns it on every load.
	 */
	private PageList<Goods> goodsPage;

	private Long ownerId;
	private int goodsType;

	public PackageGoodsList() {
	}

	@SuppressLint("ValidFragment")
	public PackageGoodsList(PageListAdapter<Goods> adapter, Long ownerId,
			int goodsType) {
		super(adapter);
		this.ownerId = ownerId;
		this.goodsType = goodsType;
	}

	@Override
	public int getListViewId() {
		return R.id.package_lv;
	}

	@Override
	public int getStatusViewId() {
		return R.id.package_lv_nullTx;
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_package_listview;
	}

	@Override
	public RequestParams getRequest(String p) {
		// The page arrives as a string and is parsed to int here, so a non-numeric value throws
		// NumberFormatException.
		return ServerRequests.buildUserGiftsRequest(
				Integer.parseInt(p), ownerId, goodsType);
	}

	@Override
	public PageList<Goods> parsePage(HttpResponse response) {
		goodsPage = BeanParser.parseGoodsPage2(response.getJson());
		return goodsPage;
	}

	@Override
	public void onLoadFinished() {
		// The hint is visible only while the adapter's accumulated list is empty, for example when
		// the first page comes back with no goods.
		if (getAdapter().getPageList().size() == 0) {
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(StringLookup.lookup(""));
		} else {
			statusView.setVisibility(View.GONE);
		}
	}

}
