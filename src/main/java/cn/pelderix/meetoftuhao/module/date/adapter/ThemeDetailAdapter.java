/*
 * Renders a theme's detail as a list of sections, each with optional text and an optional image.
 * Whichever part is null or zero-length is hidden. When a section gives its image size, the image
 * keeps the source proportions.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 主题详情的图文段落：每段一段文字和/或一张按原比例显示的图片
 */
public class ThemeDetailAdapter extends BaseAdapter {

	private Activity activity;
	private List<LongContentSection> sections;

	class ViewHolder {
		TextView contentText;
		SimpleDraweeView contentImage;
	}

	public ThemeDetailAdapter(Activity activity, List<LongContentSection> sections) {
		this.activity = activity;
		this.sections = sections;
	}

	public void setData(List<LongContentSection> sections) {
		this.sections = sections;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return sections == null ? 0 : sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.yh_theme_detail_item, null);
			holder = new ViewHolder();
			holder.contentText = (TextView) convertView.findViewById(R.id.yh_theme_detail_item_tx);
			holder.contentImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_theme_detail_item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LongContentSection section = sections.get(position);

		// Visibility is set in both branches, so a recycled row never shows the previous section's
		// text or image.
		if (TextUtils.isEmpty(section.getText())) {
			holder.contentText.setVisibility(View.GONE);
		} else {
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText(section.getText());
		}

		if (TextUtils.isEmpty(section.getImage())) {
			holder.contentImage.setVisibility(View.GONE);
		} else {
			holder.contentImage.setVisibility(View.VISIBLE);
			// Width and height are boxed Doubles that may be null, so they are checked before
			// unboxing in the division.
			Double width = section.getWidth();
			Double height = section.getHeight();
			if (width != null && height != null && width > 0 && height > 0) {
				// The ratio is width over height. An 800 by 400 image gives 2.0, so the drawee is
				// drawn twice as wide as it is tall.
				holder.contentImage.setAspectRatio((float) (width / height));
			} else {
				// Without a usable size, the ratio is reset to 0, so a recycled row does not keep
				// the previous section's ratio.
				holder.contentImage.setAspectRatio(0);
			}
			holder.contentImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(section.getImage())));
		}
		return convertView;
	}
}
