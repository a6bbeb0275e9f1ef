/*
 * A VideoView that measures itself to the space its parent offers, ignoring the video's own size
 * and aspect ratio.
 */
package cn.pelderix.meetoftuhao.module.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 视频来电的背景视频：铺满所给的区域（不按视频比例缩放）
 */
public class CVideoView extends VideoView {

	public CVideoView(Context context) {
		super(context);
	}

	public CVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with 0 returns the spec size for EXACTLY or AT_MOST and 0 for
		// UNSPECIFIED. For example, a 1080x1920 area measures as 1080x1920 whatever the clip's
		// proportions are.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
