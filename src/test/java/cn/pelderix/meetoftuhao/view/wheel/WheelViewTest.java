/*
 * Drives a WheelView laid out 200 pixels wide. One test uses a slow simulated drag to check which
 * item the wheel settles on and that the changed listener fires once. The other calls
 * setCurrentItem with an index past the end to check cyclic and non-cyclic handling.
 */
package cn.pelderix.meetoftuhao.view.wheel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private static final String[] ITEMS = { "18", "19", "20", "21", "22", "23", "24", "25" };

    /**
     * Measures with an unspecified height so the wheel chooses its own, then lays out at that
     * size. The drag test derives its row height from that measured height.
     */
    private static WheelView laidOutWheel() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setAdapter(new ArrayWheelAdapter(ITEMS));
        wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
        return wheel;
    }

    /** A slow upward drag of about two rows, then release: the wheel settles two items on and says so. */
    @Test
    public void draggingUpSelectsALaterItemAndNotifies() {
        WheelView wheel = laidOutWheel();
        final List<String> changed = new ArrayList<String>();
        wheel.addChangedListener(new WheelChangedListener() {
            @Override
            public void onChanging(WheelView w) {
            }

            @Override
            public void onChanged(WheelView w) {
                changed.add(w.getCurrentItemValue());
            }
        });
        // The test takes one row as a fifth of the measured height.
        int row = wheel.getMeasuredHeight() / 5;
        float x = 100, y = wheel.getMeasuredHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 200 ms apart, each a tenth closer to two rows up. For example, with row 40
        // and y 100, the last move reaches 100 - 80 = 20.
        for (int i = 1; i <= 10; i++) {
            float step = y - (2 * row) * i / 10f;
            wheel.onTouchEvent(MotionEvent.obtain(down, down + i * 200, MotionEvent.ACTION_MOVE, x, step, 0));
        }
        // The release comes 3 s after the down, at the final position, so the drag as a whole is
        // slow.
        wheel.onTouchEvent(MotionEvent.obtain(down, down + 3000, MotionEvent.ACTION_UP, x, y - 2 * row, 0));
        // Advances the main looper's clock by 2 s so the settling scroll finishes before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(2, wheel.getCurrentItem());
        assertEquals("20", wheel.getCurrentItemValue());
        // onChanged fires once for the whole gesture, with the value the wheel came to rest on.
        assertEquals(1, changed.size());
        assertEquals("20", changed.get(0));
    }

    @Test
    public void anIndexOutsideTheItemsIsIgnoredUnlessTheWheelIsCyclic() {
        WheelView wheel = laidOutWheel();
        wheel.setCurrentItem(ITEMS.length + 1);
        // Without cycling, index 9 is out of range for 8 items, and the current item stays 0.
        assertEquals(0, wheel.getCurrentItem());

        wheel.setCyclic(true);
        wheel.setCurrentItem(ITEMS.length + 1);
        // With cycling on, 9 wraps modulo 8 to 1, which is the value "19".
        assertEquals(1, wheel.getCurrentItem());
        assertEquals("19", wheel.getCurrentItemValue());
    }
}
