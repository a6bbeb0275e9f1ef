/*
 * ImageView with its scale type forced to MATRIX. Zoom, pan and tap handling live in a
 * PhotoViewAttacher made in the constructor. Every image change and size change calls
 * attacher.update, which refits the drawable and resets the zoom.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 *   描述：可双击/双指缩放、拖动查看的 ImageView
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX is needed because the attacher draws only through setImageMatrix.
        super.setScaleType(ScaleType.MATRIX);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // The ImageView super constructor can set a drawable from attrs before attacher is
        // assigned, so update is skipped then.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits after layout; update sees a zero width or height until the view is measured.
        attacher.update();
    }
}
