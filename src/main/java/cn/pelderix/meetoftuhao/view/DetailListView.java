/*
 * Extends ListView with load-more paging. It listens to its own scrolling, forwards every scroll
 * callback to the public scrollListener, and calls OnLoadListener.onLoad when the list stops at
 * its last item or the footer is tapped. A loading flag blocks repeat calls until onLoadComplete,
 * and the footer, built on the first setCanLoadMore(true), shows whether a load is running.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mugege.tasdeny.R;

import frame.view.RefreshListView;

/**
 * 详情页的列表：头部显示详情，滑到底部时加载更多评论
 */
public class DetailListView extends ListView implements AbsListView.OnScrollListener {

	/** 使用者关心的滚动回调 */
	public AbsListView.OnScrollListener scrollListener;

	private OnLoadListener loadListener;
	private RefreshListView.RefreshListener refreshListener;
	private boolean canLoadMore;
	private boolean canRefresh;
	private boolean loading;
	private int lastVisibleIndex;
	private int totalItemCount;

	private View footerView;
	private ProgressBar footerProgress;
	private TextView footerText;

	public DetailListView(Context context) {
		super(context);
		init();
	}

	public DetailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DetailListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The view is its own scroll listener, so callers must use the scrollListener field;
		// calling setOnScrollListener from outside would replace this listener and stop load-more.
		setOnScrollListener(this);
	}

	private void initFooterView() {
		footerView = LayoutInflater.from(getContext()).inflate(R.layout.a3, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.ek);
		footerText = (TextView) footerView.findViewById(R.id.el);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyLoadMore();
			}
		});
		addFooterView(footerView);
		updateFooter();
	}

	public void setOnLoadListener(OnLoadListener listener) {
		this.loadListener = listener;
	}

	public void setOnRefreshListener(RefreshListView.RefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		// The footer is added only once, the first time loading more is enabled; after that, only
		// its visibility changes.
		if (canLoadMore && footerView == null) {
			initFooterView();
		}
		updateFooter();
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	/** 加载更多结束 */
	public void onLoadComplete() {
		loading = false;
		updateFooter();
	}

	/** 滚动到某项，使其顶部距列表顶部offset */
	public void scrollToItem(int position, int offset) {
		setSelectionFromTop(position, offset);
	}

	private void notifyLoadMore() {
		// Needs loading enabled, no load running and a listener. The flag is set before onLoad, so
		// a second scroll stop or tap during the load does nothing.
		if (canLoadMore && !loading && loadListener != null) {
			loading = true;
			updateFooter();
			loadListener.onLoad();
		}
	}

	private void updateFooter() {
		// There is nothing to update until the footer exists.
		if (footerView == null) {
			return;
		}
		footerView.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
		footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		footerText.setText(loading ? R.string.bs : R.string.bw);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		// Example: first visible item 10 with 5 visible gives a last index of 14; with 15 items,
		// footer included, 14 >= 14 triggers a load.
		if (scrollState == SCROLL_STATE_IDLE && lastVisibleIndex >= totalItemCount - 1) {
			notifyLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
		this.totalItemCount = totalItemCount;
	}

	public interface OnLoadListener {
		public void onLoad();
	}
}
