/*
 * A paged list of the users who liked one dynamic, plugged into the framework's PageListFragment.
 * It builds the request for a page marker, parses each response into a user page, names the
 * layout, list and status views, and shows or hides the status text after each load. The dynamic
 * id comes from the two-argument constructor; the no-argument constructor leaves it at 0.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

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

/**
 * 给动态点赞的用户（分页）
 */
@SuppressLint("ValidFragment")
public class PraiseFragment extends PageListFragment<User> {
	private long dynamicId;

	public PraiseFragment() {
	}

	public PraiseFragment(PageListAdapter<User> adapter, long dynamicId) {
		super(adapter);
		this.dynamicId = dynamicId;
	}

	@Override
	public RequestParams getRequest(String p) {
		// When p equals the looked-up marker, the request gets a null page argument; otherwise p
		// itself is passed through.
		return p.equals(StringLookup.lookup("")) ? ServerRequests.buildDynamicPraiseUsersRequest(null, dynamicId)
				: ServerRequests.buildDynamicPraiseUsersRequest(p, dynamicId);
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

	@Override
	public void onLoadFinished() {
		// An empty page list shows the status text with a looked-up message, and any loaded item
		// hides it.
		if (getAdapter().getPageList().size() == 0) {
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(StringLookup.lookup(""));
		} else {
			statusView.setVisibility(View.GONE);
		}
	}
}
