/*
 * A ScrollView that records where each touch starts and, while the finger moves, declines to
 * intercept whenever the horizontal distance from that start is larger than the vertical one, so a
 * sideways-scrolling child keeps the gesture; in every other case the ScrollView's own
 * interception decides.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 内嵌横向列表的ScrollView：横向滑动交给子列表，竖向滑动才拦截
 */
public class SolveHLvScrollView extends ScrollView {

	/**
	 * Start point of the current gesture, written on each ACTION_DOWN and compared against on
	 * every ACTION_MOVE.
	 */
	private float downX;
	private float downY;

	public SolveHLvScrollView(Context context) {
		super(context);
	}

	public SolveHLvScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SolveHLvScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: a move of dx 30 and dy 10 returns false, while dx 10 and dy 30 falls
			// through to super; equal distances also fall through.
			if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				return false;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
