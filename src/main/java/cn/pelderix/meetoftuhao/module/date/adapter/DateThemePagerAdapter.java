/*
 * Builds a new SimpleDraweeView for each page and adds it to the container at full size. Because
 * the view itself is the key object returned by instantiateItem, isViewFromObject compares
 * identity and destroyItem removes that same view.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 约会列表中的主题轮播：每页一张主题图，点击发 34（obj 为主题）进入详情
 */
public class DateThemePagerAdapter extends PagerAdapter {

	private Context context;
	private Handler handler;
	private List<DateTheme> themes;

	public DateThemePagerAdapter(Context context, Handler handler, List<DateTheme> themes) {
		this.context = context;
		this.handler = handler;
		this.themes = themes;
	}

	@Override
	public int getCount() {
		// A null themes list throws here, since the constructor stores it without a check.
		return themes.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// theme is final, so each page's click listener sends its own theme even after other pages
		// are created.
		final DateTheme theme = themes.get(position);
		SimpleDraweeView image = new SimpleDraweeView(context);
		// The image URL passes through CommonUtils.ensureScheme before Uri.parse.
		image.setImageURI(Uri.parse(CommonUtils.ensureScheme(theme.getImageUrl())));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(34, theme).sendToTarget();
			}
		});
		container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
