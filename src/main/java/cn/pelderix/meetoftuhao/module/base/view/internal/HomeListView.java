/*
 * ListView that registers itself as its own scroll listener and forwards each scroll callback to
 * the public onScrollListener. It also fires loadListener.onLoad once the last row becomes
 * visible. The refreshing and loading flags block further refresh or load calls until the owner
 * calls stopRefresh or stopLoadMore. canRefresh and canLoadMore both start false and must be
 * enabled first.
 */
package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * 首页动态列表：刷新和滑到底部加载更多
 */
public class HomeListView extends PLA_ListView implements AbsListView.OnScrollListener {

	public PLA_AbsListView.OnScrollListener onScrollListener;
	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;
	private boolean canRefresh = false;
	private boolean canLoadMore = false;
	private boolean refreshing = false;
	private boolean loading = false;

	public HomeListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public HomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	public void addHeader(View header) {
		addHeaderView(header);
	}

	/**
	 * 回到顶部并刷新
	 */
	public void autoRefresh() {
		// Returns with no effect while refresh is disabled, already running or has no listener, so
		// repeated calls never stack refreshes.
		if (!canRefresh || refreshing || refreshListener == null) {
			return;
		}
		// Jumps to the first row before notifying, so refreshed data appears from the top.
		setSelection(0);
		refreshing = true;
		refreshListener.onRefresh();
	}

	public void stopRefresh() {
		refreshing = false;
	}

	public void stopLoadMore() {
		loading = false;
	}

	public void scrollToItem(int position, int offset) {
		setSelectionFromTop(position, offset);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(this, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (onScrollListener != null) {
			onScrollListener.onScroll(this, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Example: 1 header and 20 rows give a totalItemCount of 21. With firstVisibleItem 15 and
		// 6 rows visible, 15 + 6 >= 21, so onLoad fires once and loading stays true until
		// stopLoadMore. The header-count check stops a list that holds only headers from loading.
		// No load starts during a refresh.
		if (canLoadMore && !loading && !refreshing && loadListener != null && totalItemCount > getHeaderViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			loadListener.onLoad();
		}
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}
}
