/*
 * Lays adapter rows out left to right and scrolls them by dragging. resetViews creates every row
 * up front with no recycling; it runs on setAdapter and on each data change and resets the scroll
 * to 0. onLayout measures each child, places it shifted by scrollX and recomputes maxScrollX. The
 * gesture detector clamps scrollX to that range, requests a new layout, and turns a tap into an
 * item click on the child under the finger.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private int dividerWidth;
	private int scrollX;
	private int maxScrollX;
	private GestureDetector gestureDetector;

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetViews();
		}

		@Override
		public void onInvalidated() {
			resetViews();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down lets the detector go on to report the scroll and tap that
				// follow.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left. With scrollX 100, distance 30
				// and maxScrollX 120, min(120, 130) gives 120, and the max keeps it from going
				// below 0.
				scrollX = Math.max(0, Math.min(maxScrollX, scrollX + (int) distanceX));
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// A child's index serves as its adapter position because resetViews adds exactly
				// one child per item, in adapter order.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Only the horizontal coordinate is tested, so a tap anywhere in a child's
					// column selects it.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	public void setDividerWidth(int width) {
		this.dividerWidth = width;
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered so its later changes no longer reset this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		resetViews();
	}

	private void resetViews() {
		removeAllViewsInLayout();
		scrollX = 0;
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				// A null convertView makes the adapter inflate a fresh view for every item.
				View child = adapter.getView(i, null, this);
				ViewGroup.LayoutParams params = child.getLayoutParams();
				if (params == null) {
					// Children without params wrap their width and fill the height.
					params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
				}
				// addViewInLayout adds without a layout pass per child; the single requestLayout
				// below covers them all.
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Selection is not supported, so this does nothing.
	 */
	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int height = bottom - top;
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Width is unspecified so each child takes its natural width; height is capped at this
			// view's height.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			// Children sit at their running x minus the scroll. A child at x 220 with scrollX 50
			// is laid out from 170.
			child.layout(x - scrollX, 0, x - scrollX + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth() + dividerWidth;
		}
		// The trailing divider is subtracted from the total. Three 100-wide children with divider
		// 10 give x 330 and content 310; in a view 200 wide, maxScrollX is 110. Content narrower
		// than the view gives 0.
		maxScrollX = Math.max(0, x - dividerWidth - (right - left));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = gestureDetector.onTouchEvent(ev);
		// The detector sees every event before children do. The event counts as handled if either
		// the detector or the normal dispatch handled it.
		return super.dispatchTouchEvent(ev) | handled;
	}
}
