/*
 * Draws a vertical wheel of adapter items and lets the user drag, fling or tap to change the
 * current item, then snaps to the nearest row. Pixel movement from drags and from the
 * Scroller-driven animation runnable all passes through doScroll, which turns each whole row
 * passed into a change of currentItem plus an onChanging call. When a gesture or a scroll
 * animation ends, justify animates the leftover offset to zero. finishScrolling then fires
 * onChanged and the now-item listener once, if the item differs from the one at touch-down.
 */
package cn.pelderix.meetoftuhao.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件：绘制适配器的各项，上下拖动/惯性滑动选择，停止时对齐到一项
 */
public class WheelView extends View {

	/** 可见的行数 */
	private static final int VISIBLE_ITEMS = 5;
	/** 对齐动画时长 */
	private static final int SCROLL_DURATION = 400;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean cyclic = false;

	private int itemColor = 0xFF999999;
	private int valueColor = 0xFF333333;
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	private final List<WheelChangedListener> changedListeners = new LinkedList<WheelChangedListener>();
	private OnNowItemClickListener nowItemClickListener;

	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * Scroller position already applied; each animation frame applies only the difference from it.
	 */
	private int lastScrollY;
	/** 内容相对当前项的偏移（像素），正数表示内容下移 */
	private int scrollingOffset;
	/**
	 * True from the first touch-down of a session until finishScrolling, so a touch that
	 * interrupts a snap keeps itemAtScrollStart from before the first drag.
	 */
	private boolean scrolling;
	/**
	 * Tells the animation runnable whether the scroll that just ended was the final snap, which
	 * ends the session, or a fling or tap scroll, which needs a snap.
	 */
	private boolean justifying;
	/** 本次触摸是否已交给惯性滑动或点击滚动动画 */
	private boolean animating;
	/** 拖动距离中不足一像素的部分 */
	private float dragRemainder;
	private int itemAtScrollStart;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float itemSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				context.getResources().getDisplayMetrics());
		float valueSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				context.getResources().getDisplayMetrics());
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setTextSize(itemSize);
		itemPaint.setColor(itemColor);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setTextSize(valueSize);
		valuePaint.setColor(valueColor);
		linePaint.setColor(itemColor);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		// With long press off, a press held before dragging is not turned into a long press.
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// A current item beyond the new data is clamped to the last index, or to 0 for a null or
		// empty adapter; no change listener is called.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 当前项的文字
	 */
	public String getCurrentItemValue() {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return null;
		}
		return adapter.getItem(currentItem);
	}

	/**
	 * 设置当前项；超出范围时循环滚轮取模，否则忽略
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// The double modulo also maps negatives into range: with 5 items, -1 becomes 4 and 7
			// becomes 2.
			index = ((index % count) + count) % count;
		}
		scrollingOffset = 0;
		if (index != currentItem) {
			currentItem = index;
			// onChanged fires only when the index really changes; notifyNowItem is not called
			// here.
			notifyChanged();
		}
		invalidate();
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/**
	 * 对齐动画使用的插值器
	 */
	public void setInterpolator(Interpolator interpolator) {
		// Stops any running animation before swapping in a Scroller built with the new
		// interpolator, which shapes the startScroll animations for tap scrolls and snaps.
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public void setItemColor(int color) {
		itemColor = color;
		itemPaint.setColor(color);
		linePaint.setColor(color);
		invalidate();
	}

	public void setValueColor(int color) {
		valueColor = color;
		valuePaint.setColor(color);
		invalidate();
	}

	/**
	 * 非当前项的文字大小（像素）
	 */
	public void setItemSize(int size) {
		itemPaint.setTextSize(size);
		requestLayout();
		invalidate();
	}

	/**
	 * 当前项的文字大小（像素）
	 */
	public void setValueSize(int size) {
		valuePaint.setTextSize(size);
		requestLayout();
		invalidate();
	}

	public void addChangedListener(WheelChangedListener listener) {
		// Listeners are called in the order added, and a listener added twice is notified twice.
		changedListeners.add(listener);
	}

	public void setNowitemClickListener(OnNowItemClickListener listener) {
		this.nowItemClickListener = listener;
	}

	private void notifyChanging() {
		for (WheelChangedListener listener : changedListeners) {
			listener.onChanging(this);
		}
	}

	private void notifyChanged() {
		for (WheelChangedListener listener : changedListeners) {
			listener.onChanged(this);
		}
	}

	private void notifyNowItem() {
		if (nowItemClickListener != null) {
			// value is null when there are no items, and both callbacks receive the same value.
			String value = getCurrentItemValue();
			nowItemClickListener.onNowItemClick(value);
			nowItemClickListener.onItemClick(value);
		}
	}

	private int getItemHeight() {
		float size = Math.max(itemPaint.getTextSize(), valuePaint.getTextSize());
		// Row height is twice the larger text size, at least 1 px so that dividing by it is always
		// allowed: 14sp and 16sp at a scaled density of 3 give 42 and 48 px, so rows are 96 px.
		return Math.max(1, (int) (size * 2));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int hint = adapter == null ? 0 : adapter.getLengthHint();
		// Desired width is the longest item length times the width of "0" in the current-row
		// paint, plus padding; desired height is five rows plus padding.
		int width = (int) (hint * valuePaint.measureText("0")) + getPaddingLeft() + getPaddingRight();
		// EXACTLY takes the parent's size, AT_MOST caps the desired size, and UNSPECIFIED keeps
		// it.
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, widthSize);
		}
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		int itemHeight = getItemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;

		// The two lines frame the centre row, one row height apart.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

		// half is 3, so rows -3 to 3 are drawn: the five visible rows plus one beyond each edge,
		// which slides into view while scrollingOffset is non-zero.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			Paint paint = i == 0 ? valuePaint : itemPaint;
			float y = centerY + i * itemHeight + scrollingOffset;
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Subtracting half of ascent plus descent centres the glyphs vertically on y instead
			// of using y as the baseline.
			canvas.drawText(text, centerX, y - (fm.ascent + fm.descent) / 2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no items every touch is consumed and ignored.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// Stops any fling, tap scroll or snap and drops its pending frames, so the new touch
			// takes over from the current offset.
			scroller.forceFinished(true);
			removeCallbacks(animation);
			justifying = false;
			animating = false;
			dragRemainder = 0;
			if (!scrolling) {
				scrolling = true;
				itemAtScrollStart = currentItem;
			}
			break;
		}
		gestureDetector.onTouchEvent(event);
		// When no fling or tap scroll was started, lifting or cancelling snaps at once; otherwise
		// the animation runnable snaps after that scroll ends.
		if (!animating
				&& (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// GestureDetector gives distanceY as previous minus current position, so dragging down
			// gives negative values and moves the content down. Fractions carry over: two moves of
			// -0.6 give deltas of 0 and then 1, leaving 0.2.
			dragRemainder -= distanceY;
			int delta = (int) dragRemainder;
			dragRemainder -= delta;
			doScroll(delta);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			animating = true;
			lastScrollY = 0;
			int max = Integer.MAX_VALUE / 2;
			// The fling starts at 0 with the negated velocity so that, with the runnable's
			// lastScrollY minus y delta, the content moves the way the finger flung; the
			// ±Integer.MAX_VALUE/2 bounds leave the distance open, and doScroll clamps at the
			// ends.
			scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -max, max);
			post(animation);
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Rounds the tap's distance from the centre to whole rows: with 96 px rows, a tap 200
			// px below the centre gives 2.
			int rows = Math.round((e.getY() - getHeight() / 2f) / getItemHeight());
			if (rows == 0) {
				notifyNowItem();
			} else {
				animating = true;
				lastScrollY = 0;
				// A positive dy yields negative deltas in the runnable, which move the content up,
				// so a tap two rows below the centre advances currentItem by 2.
				scroller.startScroll(0, 0, 0, rows * getItemHeight(), SCROLL_DURATION);
				post(animation);
			}
			return true;
		}
	};

	/**
	 * 内容移动delta像素，经过的项变为当前项
	 */
	private void doScroll(int delta) {
		int count = adapter.getItemsCount();
		int itemHeight = getItemHeight();
		scrollingOffset += delta;

		// Integer division truncates toward zero, so the leftover keeps its sign: with 96 px rows,
		// an offset of 200 gives moved 2, currentItem drops by 2, and 8 px remain.
		int moved = scrollingOffset / itemHeight;
		int pos = currentItem - moved;
		if (cyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			// On a non-cyclic wheel an overshoot stops at the first or last item; with currentItem
			// 1 and offset 200, moved becomes 1, the offset becomes 104, and the clamp below sets
			// it to 0.
			moved = currentItem;
			pos = 0;
		} else if (pos >= count) {
			moved = currentItem - count + 1;
			pos = count - 1;
		}
		scrollingOffset -= moved * itemHeight;
		if (!cyclic) {
			// 两端不再越界
			if (pos == 0 && scrollingOffset > 0) {
				scrollingOffset = 0;
			} else if (pos == count - 1 && scrollingOffset < 0) {
				scrollingOffset = 0;
			}
		}
		if (pos != currentItem) {
			currentItem = pos;
			notifyChanging();
		}
		invalidate();
	}

	/**
	 * 对齐到最近的一项
	 */
	private void justify() {
		int itemHeight = getItemHeight();
		int offset = scrollingOffset;
		// Snaps toward the nearer row: with 96 px rows an offset of 60 becomes -36, so the content
		// moves 36 px further down, doScroll steps to the previous item and the offset reaches 0;
		// an offset of 30 is scrolled straight back to 0.
		if (offset > itemHeight / 2) {
			offset -= itemHeight;
		} else if (offset < -itemHeight / 2) {
			offset += itemHeight;
		}
		if (offset != 0) {
			justifying = true;
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, offset, SCROLL_DURATION);
			post(animation);
		} else {
			finishScrolling();
		}
	}

	private void finishScrolling() {
		justifying = false;
		// Also clears any rounding leftover from the animation.
		scrollingOffset = 0;
		invalidate();
		if (scrolling) {
			scrolling = false;
			if (currentItem != itemAtScrollStart) {
				notifyChanged();
				notifyNowItem();
			}
		}
	}

	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			// Each frame applies the step since the last frame and reposts itself until the
			// Scroller finishes.
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				int delta = lastScrollY - y;
				lastScrollY = y;
				if (delta != 0) {
					doScroll(delta);
				}
				if (!scroller.isFinished()) {
					post(this);
					return;
				}
			}
			// A finished snap ends the session, while a finished fling or tap scroll is followed
			// by a snap.
			if (justifying) {
				finishScrolling();
			} else {
				justify();
			}
		}
	};

	/**
	 * 当前项选定（滑动停止或点击当前项）时的回调，按需重写
	 */
	public static abstract class OnNowItemClickListener {

		/**
		 * Both methods have empty bodies, so a subclass overrides only the one it needs;
		 * notifyNowItem calls onNowItemClick and then onItemClick with the same value.
		 */
		public void onNowItemClick(String item) {
		}

		public void onItemClick(String item) {
		}
	}
}
