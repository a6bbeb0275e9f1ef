/*
 * Pager adapter that makes one SimpleDraweeView per Ad. It loads the ad's image and turns a tap
 * into Handler message 33 carrying that Ad, so the owning handler decides what to do next.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 首页推广图轮播：每页一张推广图，点击发 33（obj 为推广）处理跳转
 */
public class HomeAdAdapter extends PagerAdapter {

	private Activity activity;
	private Handler handler;
	/**
	 * The list is read on every getCount and instantiateItem call, so it must not be null, and
	 * changing it requires notifying the pager.
	 */
	private List<Ad> ads;

	public HomeAdAdapter(Activity activity, Handler handler, List<Ad> ads) {
		this.activity = activity;
		this.handler = handler;
		this.ads = ads;
	}

	@Override
	public int getCount() {
		return ads.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the page view itself as its key object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final Ad ad = ads.get(position);
		SimpleDraweeView image = new SimpleDraweeView(activity);
		// The image URL passes through CommonUtils.ensureScheme before it is parsed into a Uri.
		image.setImageURI(Uri.parse(CommonUtils.ensureScheme(ad.getImageUrl())));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ad is captured as final, so each page sends its own Ad object as the
				// message's obj.
				handler.obtainMessage(33, ad).sendToTarget();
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
