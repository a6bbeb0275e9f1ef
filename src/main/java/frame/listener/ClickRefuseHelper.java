/*
 * Gives the same click throttling as its parent, but the caller must always pass the delay.
 */
package frame.listener;

import android.view.View;

/**
 * 通话界面的按钮：上次点击后 delay 毫秒内的点击不处理
 */
public class ClickRefuseHelper extends ClickDelayListener {

	public ClickRefuseHelper(View.OnClickListener listener, int delay) {
		super(listener, delay);
	}
}
