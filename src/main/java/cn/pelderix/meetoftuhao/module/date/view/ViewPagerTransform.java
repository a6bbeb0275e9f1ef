/*
 * A ViewPager that keeps two pages on each side of the current one alive and scales every page by
 * its distance from the center, so neighbours shrink down to a floor of 0.9.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 卡片式翻页的ViewPager：两侧的页缩小显示
 */
public class ViewPagerTransform extends ViewPager {

	private static final float MIN_SCALE = 0.9f;

	public ViewPagerTransform(Context context) {
		super(context);
		init();
	}

	public ViewPagerTransform(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOffscreenPageLimit(2);
		setPageTransformer(false, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// Position 0 gives 1.0, ±0.5 gives 0.95, and ±1 or farther gives 0.9.
				float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
				page.setScaleX(scale);
				page.setScaleY(scale);
			}
		});
	}
}
