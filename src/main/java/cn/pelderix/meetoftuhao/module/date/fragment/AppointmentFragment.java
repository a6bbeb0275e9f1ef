/*
 * Supplies the paging list framework with the request, parser and views for a list of appointment
 * messages tied to one user. PageListFragment calls getRequest with a page flag, sends the
 * request, hands the reply to parsePage, and calls onLoadFinished once the adapter holds the
 * result. The user id and owner flag set at construction go into every request.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.parser.BeanParser;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;
import frame.list.PageListFragment;

@SuppressLint("ValidFragment")
public class AppointmentFragment extends PageListFragment<AppointmentMessage> {
	private  PageList<AppointmentMessage> pageList;	
	private    Long userId;
	private boolean isOwner=false;
	public AppointmentFragment() {
		super();
	}

	@Override
	public RequestParams getRequest(final String flag) {
		// When the flag matches the looked-up value, a different looked-up string is sent in its
		// place; any other flag is passed through unchanged.
		if (StringLookup.lookup("").equals(flag)) {
			return ServerRequests.buildPublishedDatesRequest(StringLookup.lookup(""),userId, isOwner);
		} else {
			return ServerRequests.buildPublishedDatesRequest(flag, userId, isOwner);
		}

	}

	@Override
	public PageList<AppointmentMessage> parsePage(final HttpResponse response) {
		// The parsed page is kept in a field as well as returned to the framework.
		pageList = BeanParser.parseAppointmentPage(response.getJson());
		return pageList;
	}

	/**
	 * Only this constructor sets userId and isOwner; the no-argument one leaves userId null and
	 * isOwner false.
	 */
	public AppointmentFragment(
			final PageListAdapter<AppointmentMessage> adapter,
			final String user,Long userId,boolean isOwner) {
		super(adapter,user);
		this.userId=userId;
		this.isOwner=isOwner;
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
	public void onResponse(HttpResponse response, int token) {
		super.onResponse(response, token);
	}

	@Override
	public void onLoadFinished() {
		// The status text is shown only when the adapter's page list holds no items, and hidden
		// otherwise.
		if (this.getAdapter().getPageList().getCount() == 0) {
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(StringLookup.lookup(""));
		} else {
			statusView.setVisibility(View.GONE);
		}
	}
}
