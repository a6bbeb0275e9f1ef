/*
 * Contract for a detector fed raw touch events that reports drags to a DragListener and exposes
 * scaling and dragging state.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.gesture;

import android.view.MotionEvent;

/**
 *   描述：手势检测器
 */
public interface GestureListener {

    boolean onTouchEvent(MotionEvent event);

    boolean isScaling();

    boolean isDragging();

    void setDragListener(DragListener listener);
}
