/*
 * Lists users page by page for a search whose type, argument and keyword are fixed when the
 * fragment is built. PageListFragment asks getRequest for each page token and turns each reply
 * into a page with parsePage. After a page loads it calls onLoadFinished, which shows or hides the
 * status text. Every outcome is reported to the StateListener: onEmpty for no users, any state
 * change or an error code, and onNotEmpty otherwise.
 */
package cn.pelderix.meetoftuhao.module.find.nearby;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.parser.BeanParser;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class NearbyFragment extends PageListFragment<User> {
	private PageList<User> uPage;
	private int queryType;
	private int queryArg;
	private String keyword;
	private StateListener stateListener;

	/**
	 * Leaves the query fields at their defaults and stateListener null.
	 */
	public NearbyFragment() {
	}

	@SuppressLint("ValidFragment")
	public NearbyFragment(PageListAdapter<User> adapter, int queryType,
			int queryArg, String keyword, StateListener stateListener) {
		super(adapter);
		this.queryType = queryType;
		this.queryArg = queryArg;
		this.keyword = keyword;
		this.stateListener = stateListener;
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
	public RequestParams getRequest(String page) {
		// The first-page token builds the request with a null page. Any other token is parsed with
		// Long.valueOf, which throws NumberFormatException if the token is not numeric.
		if (page.equals(StringLookup.lookup(""))) {
			return ServerRequests.buildSearchUsersRequest(null, queryType,
					queryArg, keyword);
		} else {
			return ServerRequests.buildSearchUsersRequest(Long
					.valueOf(page), queryType, queryArg, keyword);
		}
	}

	@Override
	public PageList<User> parsePage(HttpResponse ret) {
		// Keeps the last parsed page in uPage as well as returning it.
		uPage = BeanParser.parseUserPageWithMore(ret.getJson());
		return uPage;
	}

	@Override
	public void onLoadFinished() {
		getAdapter().notifyDataSetChanged();
		// Emptiness is judged from the adapter's whole page list, not just the latest page.
		if (getAdapter().getPageList().getCount() == 0) {
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(StringLookup.lookup(""));
			stateListener.onEmpty();
		} else {
			statusView.setVisibility(View.GONE);
			stateListener.onNotEmpty();
		}
	}

	@Override
	public void onStateChange(int stateCode) {
		super.onStateChange(stateCode);
		// Every state change is reported to the listener as empty after the base handling.
		stateListener.onEmpty();
	}

	@Override
	public void onErrorCode(int errorCode, JSONObject json, int method) {
		super.onErrorCode(errorCode, json, method);
		// An error code is handled by the base class first and then reported as empty.
		stateListener.onEmpty();
	}

	/**
	 * Callbacks that let the host react to the list being empty or not.
	 */
	public interface StateListener {
		void onEmpty();

		void onNotEmpty();
	}
}
