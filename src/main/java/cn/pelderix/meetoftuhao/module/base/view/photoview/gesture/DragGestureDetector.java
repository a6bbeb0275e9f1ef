/*
 * Turns a stream of single-pointer touch events into drag and fling callbacks on a DragListener.
 * onTouchEvent drives everything. ACTION_DOWN records the start point and opens a VelocityTracker.
 * ACTION_MOVE reports deltas once the movement reaches the system touch slop. ACTION_UP measures
 * speed and reports a fling when it reaches the system minimum. lastX/lastY, isDragging and the
 * tracker carry state between calls, so events must arrive in gesture order starting with
 * ACTION_DOWN, and a listener must be set before a drag starts.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.module.base.view.photoview.log.DebugLogger;

/**
 *   描述：负责滑动的手势检测
 *   类名：cn.pelderix.meetoftuhao.module.base.view.photoview.gesture.DragGestureDetector
 */
public class DragGestureDetector implements GestureListener {


    private static final String TAG = StringLookup.lookup("");
    // 手势处理监听
    protected DragListener listener;
    // 最小的惯性速度
    final float minimumFlingVelocity;
    // 支持滑动最小的距离
    final float touchSlop;
    // 上一次移动X轴坐标
    float lastX;

    // 上一次移动Y轴坐标
    float lastY;
    // 是否正在拖动
    private boolean isDragging;

     /** 速度追踪器 */
    private VelocityTracker velocityTracker;

    // 不支持多点触碰
    @Override
    public boolean isScaling() {
        // Always false: only getX/getY of the event are read, so a pinch scale is never reported.
        return false;
    }

    // 是否正在拖曳中
    @Override
    public boolean isDragging() {
        return isDragging;
    }


    /**
     * 设置MOVE 时回调监听
     *
     * @param listener
     */
    @Override
    public void setDragListener(DragListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化
     *
     */
    public DragGestureDetector(Context context) {
        // 获取系统判断速度的值
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // 配置最小惯性的速度
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        // 设置支持滑动的最小距离
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Coordinate reads go through these overridable methods; here they return the event's default
     * pointer position.
     */
    float getEventX(MotionEvent ev) {
        return ev.getX();
    }

    float getEventY(MotionEvent ev) {
        return ev.getY();
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 触碰按下时 初始化速度追踪器
                velocityTracker = VelocityTracker.obtain();
                // A fresh tracker is obtained on every down; if none is returned it is only
                // logged, and every later use checks for null, so drags still work without fling
                // detection.
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                } else {
                    DebugLogger.getInstance().log(TAG, StringLookup.lookup(""));
                }

                //计算触碰事件的 X Y轴坐标
                lastX = getEventX(event);
                lastY = getEventY(event);

                // Each gesture starts undragged and must travel touchSlop before any onDrag.
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:

                float x = getEventX(event);
                float y = getEventY(event);

                //计算触碰位置
                float dx = x - lastX;
                float dy = y - lastY;

                // Example with touchSlop 8: dx=5, dy=6 gives about 7.8 and stays below; dx=6, dy=6
                // gives about 8.49 and starts the drag. Once started, the check is skipped for the
                // rest of the gesture.
                if (!isDragging) {
                    // Use Pythagoras to see if drag length is larger than        touch slop
                    isDragging = Math.sqrt((dx * dx) + (dy * dy))
                            >= touchSlop;
                }

                if (isDragging) {
                    listener.onDrag(dx, dy);
                    // lastX/lastY advance only while dragging, so before the slop is crossed dx/dy
                    // are measured from the down point and small moves add up.
                    lastX = x;
                    lastY = y;

                    // Add movement to velocity tracker
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // 资源回收
                if (null != velocityTracker) {
                    // Cancel releases the tracker without any fling.
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    if (null != velocityTracker) {
                        lastX = getEventX(event);
                        lastY = getEventY(event);

                        // Compute velocity within the last 1000ms
                        velocityTracker.addMovement(event);
                        // Units of 1000 give pixels per second, the same unit as the scaled
                        // minimum fling velocity from ViewConfiguration.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();

                        // If the velocity is greater than minVelocity, perform a fling
                        if ((Math.max(Math.abs(vX), Math.abs(vY)) >= minimumFlingVelocity)) {
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        // Every event is reported as consumed.
        return true;
    }
}
