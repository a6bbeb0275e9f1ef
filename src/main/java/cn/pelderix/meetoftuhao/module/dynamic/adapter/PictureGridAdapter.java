/*
 * Shows thumbnails for a list of pictures and drives a separate main image. The constructor loads
 * the first picture flagged checked or selected into the main image. A tap moves both flags to the
 * tapped picture, loads its origin URL into the main image, and redraws so the current thumbnail
 * is opaque and the others half transparent. The flags on the beans are the only selection state,
 * so anyone else holding the list sees the same state.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 多图动态的缩略图列表：点哪张，大图就换成哪张
 */
public class PictureGridAdapter extends BaseAdapter {
	private Context context;
	private SimpleDraweeView mainImage;
	private List<MultiPictureBean> pictures;
	private int itemSize;

	public PictureGridAdapter(Context context, SimpleDraweeView mainImage, List<MultiPictureBean> pictures, int itemSize) {
		this.context = context;
		this.mainImage = mainImage;
		this.pictures = pictures;
		this.itemSize = itemSize;
		// If no picture is flagged, the main image is left as it was; the list must not be null.
		for (int i = 0; i < pictures.size(); i++) {
			if (isCurrent(pictures.get(i))) {
				showPicture(i);
				break;
			}
		}
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SimpleDraweeView image;
		// Only image views this adapter created are reused; each new one is an itemSize square
		// with 4 dp side margins.
		if (convertView instanceof SimpleDraweeView) {
			image = (SimpleDraweeView) convertView;
		} else {
			image = new SimpleDraweeView(context);
			int margin = MyApplication.deviceInfo.dp2px(4);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
			params.setMargins(margin, 0, margin, 0);
			image.setLayoutParams(params);
		}
		MultiPictureBean picture = pictures.get(position);
		image.setImageURI(Uri.parse(CommonUtils.ensureScheme(picture.getThumbPath())));
		// Full opacity marks the current picture, and 0.5 marks all the others.
		image.setAlpha(isCurrent(picture) ? 1f : 0.5f);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears both flags on every other picture, so exactly one picture is current
				// after a tap; for example, tapping index 2 of four leaves only index 2 flagged.
				for (int i = 0; i < pictures.size(); i++) {
					pictures.get(i).setChecked(i == position);
					pictures.get(i).setSelected(i == position);
				}
				showPicture(position);
				// Needed so every visible thumbnail redraws with its new alpha.
				notifyDataSetChanged();
			}
		});
		return image;
	}

	private boolean isCurrent(MultiPictureBean picture) {
		return picture.isChecked() || picture.isSelected();
	}

	private void showPicture(int position) {
		mainImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(pictures.get(position).getOriginUrl())));
	}
}
