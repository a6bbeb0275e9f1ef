/*
 * Slides a two-part bottom bar between closed (scroll 0) and open (scrolled to near the bottom of
 * its single child). open and close scroll smoothly and set opened; when a drag ends, the bar
 * snaps to whichever state is nearer.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 详情页底部栏：内容是上下两栏，收起时显示上栏，打开时滑到下栏（评论输入栏）
 */
public class DetailButtomScrollView extends ScrollView {

	/** 打开时距底部留出的高度(dp)，由所在页面在加载布局前设置 */
	public static int slideOffset = 0;

	private boolean opened;
	private boolean slide = true;

	public DetailButtomScrollView(Context context) {
		super(context);
		init();
	}

	public DetailButtomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DetailButtomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	/** 是否允许用户手动滑动切换 */
	public void setSlide(boolean slide) {
		this.slide = slide;
	}

	public boolean isOpened() {
		return opened;
	}

	public void open() {
		opened = true;
		smoothScrollTo(0, getOpenedScrollY());
	}

	public void close() {
		opened = false;
		smoothScrollTo(0, 0);
	}

	private int getOpenedScrollY() {
		if (getChildCount() == 0) {
			return 0;
		}
		int offset = (int) (slideOffset * getResources().getDisplayMetrics().density + 0.5f);
		// Example: a 400 px child in a 200 px view, with slideOffset 10 dp at density 2 (20 px),
		// gives an open scroll of 180. The result is never negative.
		return Math.max(0, getChildAt(0).getHeight() - getHeight() - offset);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With slide off, touches are neither intercepted nor consumed, so the children receive
		// them and the parent gets the rest.
		return slide && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!slide) {
			return false;
		}
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// The snap threshold is half the open scroll: with an open scroll of 180, releasing
			// past 90 opens the bar.
			if (getScrollY() > getOpenedScrollY() / 2) {
				open();
			} else {
				close();
			}
		}
		return handled;
	}
}
