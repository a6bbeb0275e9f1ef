package cn.pelderix.meetoftuhao.module.base.view.photoview.gesture;

/**
 *   描述：拖动手势回调
 */
public interface DragListener {

    /**
     * 拖动了 dx, dy
     */
    void onDrag(float dx, float dy);

    /**
     * 松手时的惯性滑动
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);
}
