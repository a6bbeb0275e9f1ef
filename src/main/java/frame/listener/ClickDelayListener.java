/*
 * Wraps a click listener and drops clicks that come less than delay milliseconds after the last
 * click that was passed on. The default delay is 1000 ms.
 */
package frame.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止连续点击：上次点击后 delay 毫秒内的点击不处理
 */
public class ClickDelayListener implements View.OnClickListener {

	private final View.OnClickListener listener;
	private final int delay;
	private long lastClickTime = 0;

	public ClickDelayListener(View.OnClickListener listener) {
		this(listener, 1000);
	}

	public ClickDelayListener(View.OnClickListener listener, int delay) {
		this.listener = listener;
		this.delay = delay;
	}

	@Override
	public void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		// Dropped clicks leave lastClickTime unchanged. With delay 1000 and a click at 5000, a
		// click at 5600 is dropped and one at 6000 passes.
		if (lastClickTime != 0 && now - lastClickTime < delay) {
			return;
		}
		lastClickTime = now;
		listener.onClick(v);
	}
}
