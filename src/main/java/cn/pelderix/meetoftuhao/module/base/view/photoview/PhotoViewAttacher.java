/*
 * Drives zoom, pan and tap on an ImageView with two matrices. baseMatrix fits the drawable
 * centered in the padded view, and suppMatrix holds the user's scale and translation; their
 * product is applied with setImageMatrix. onTouch passes every event to the tap and scale
 * detectors, and to the drag detector when no pinch is under way. Pinch, double tap and drag each
 * edit suppMatrix and then call checkAndDisplayMatrix, which re-centers or clamps the image.
 * update must run after the drawable or view size changes, and it discards any current zoom.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.module.base.view.photoview.gesture.DragGestureDetector;
import cn.pelderix.meetoftuhao.module.base.view.photoview.gesture.DragListener;
import cn.pelderix.meetoftuhao.module.base.view.photoview.gesture.GestureListener;

/**
 *   描述：给 ImageView 加上缩放、拖动和点击：图片先居中适配视图，双指或双击放大，放大后可拖动
 */
public class PhotoViewAttacher implements View.OnTouchListener, DragListener {

    /**
     * These limits are measured on suppMatrix only, so 1.0 means the image is exactly as
     * baseMatrix fitted it.
     */
    static final float MIN_SCALE = 1.0f;
    static final float MID_SCALE = 1.75f;
    static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    // 图片适配视图的矩阵
    private final Matrix baseMatrix = new Matrix();
    // 用户缩放/拖动的矩阵
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix. getDrawMatrix overwrites and returns this same instance on each call, so
     * callers must not keep it.
     */
    private final Matrix drawMatrix = new Matrix();
    private final float[] matrixValues = new float[9];

    private final GestureListener dragDetector;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);

        dragDetector = new DragGestureDetector(imageView.getContext());
        dragDetector.setDragListener(this);

        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        // A NaN or infinite factor would corrupt suppMatrix for good, so that
                        // event is ignored.
                        if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                            return false;
                        }
                        float scale = getScale();
                        // Scaling is skipped when already at the maximum and still growing, or at
                        // the minimum and still shrinking. Otherwise the factor is clamped so the
                        // result stays within 1.0 to 3.0. Example: at scale 2.5 a factor of 1.5
                        // becomes min(1.5, 3/2.5 = 1.2) = 1.2, giving exactly 3.0.
                        if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                            factor = Math.max(MIN_SCALE / scale, Math.min(factor, MAX_SCALE / scale));
                            suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                            checkAndDisplayMatrix();
                        }
                        return true;
                    }
                });

        tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    RectF rect = getDisplayRect();
                    if (rect != null && rect.contains(e.getX(), e.getY())) {
                        // Tap position as a fraction of the displayed image. Example: a rect with
                        // left 0 and width 1080, tapped at x 540, gives 0.5. Taps outside the
                        // image return false and reach no listener.
                        float xResult = (e.getX() - rect.left) / rect.width();
                        float yResult = (e.getY() - rect.top) / rect.height();
                        photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView, xResult, yResult);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Double tap below 1.75 zooms to 1.75; at 1.75 or above it returns to 1.0.
                // Example: from 1.0 the factor is 1.75; from 3.0 it is 1/3.0. The scale is
                // centered on the tap point.
                float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
                float factor = target / scale;
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public float getScale() {
        // Reads the X scale of suppMatrix alone, so the fit scale in baseMatrix is left out.
        // matrixValues is a buffer reused on every call.
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * 图片或视图尺寸变化后重新适配，缩放复原
     */
    public void update() {
        Drawable d = imageView.getDrawable();
        baseMatrix.reset();
        // Resetting suppMatrix drops any zoom and pan, so each image or size change starts fitted
        // at scale 1.0.
        suppMatrix.reset();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // If the drawable has no intrinsic size or the view is not laid out yet, baseMatrix stays
        // identity. The call after onSizeChanged then fits it.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER scales uniformly to fit and centers the leftover space. Example: a 2000x1000
            // image in a 1000x1000 view scales by 0.5 to 1000x500 and is offset 250 down.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = v.getParent();
            if (parent != null) {
                // Claims the gesture from the start so a parent such as ViewPager does not steal
                // it. onDrag hands it back at the edges.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // The compound |= still calls each detector, so all of them see every event. Drag is not
        // fed during a pinch, so the image does not jump as fingers are added or lifted.
        boolean handled = tapDetector.onTouchEvent(event);
        handled |= scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            handled |= dragDetector.onTouchEvent(event);
        }
        return handled;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (scaleDetector.isInProgress()) {
            return;
        }
        // Moves by the raw finger delta; checkAndDisplayMatrix then pulls the image back if it was
        // dragged past an edge.
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();

        // 未放大或已拖到左右边缘时，交给外层（ViewPager）翻页
        RectF rect = getDisplayRect();
        ViewParent parent = imageView.getParent();
        if (parent != null && rect != null) {
            int viewWidth = imageView.getWidth();
            // Releases the gesture to the parent when the image is no wider than the view, or when
            // it is pinned at the edge being dragged toward. Example: with viewWidth 1080 and
            // rect.width 1080 (not zoomed), any drag lets the pager page. When zoomed with
            // rect.left at 0, dragging right (dx > 0) releases it too.
            boolean atEdge = rect.width() <= viewWidth
                    || (rect.left >= 0 && dx > 0)
                    || (rect.right <= viewWidth && dx < 0);
            if (atEdge) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // 松手后停在当前位置，不做惯性滑动
    }

    private Matrix getDrawMatrix() {
        // Base first, then supp. The user transform therefore acts in view coordinates on the
        // already fitted image.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the drawable's intrinsic bounds through the current draw matrix, giving where the
        // image sits on screen in view coordinates. The rect is a new object each call.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(rect);
        return rect;
    }

    /**
     * 限制图片不拖出视图：比视图小的方向居中，比视图大的方向不留空白
     */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        float deltaX = 0, deltaY = 0;

        // On each axis, a side that fits is centered and a larger side may not leave a gap.
        // Example: view height 1920, rect height 1200 and top 100 give deltaY = (1920 - 1200) / 2
        // - 100 = 260. A rect 2000 wide with left 50 gives deltaX = -50.
        if (rect.height() <= viewHeight) {
            deltaY = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        if (rect.width() <= viewWidth) {
            deltaX = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }

        suppMatrix.postTranslate(deltaX, deltaY);
        imageView.setImageMatrix(getDrawMatrix());
    }

    /**
     * 点击图片的回调，x、y 为点击点在图片上的相对位置（0~1）
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
