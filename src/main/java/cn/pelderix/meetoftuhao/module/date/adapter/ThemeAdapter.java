/*
 * Shows date themes as rows with a background image, a title, an amount line and new and hot
 * badges. A tap anywhere on a row goes to the handler as message 666 with the tapped theme as obj.
 * setThemes replaces the list and refreshes the rows.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 话题（约会主题）列表：点击一项发 666（obj 为主题）
 */
public class ThemeAdapter extends BaseAdapter {

	private Activity activity;
	private List<DateTheme> themes;
	private Handler handler;

	class ViewHolder {
		SimpleDraweeView backgroundImage;
		TextView maxText;
		TextView minText;
		ImageView newImage;
		ImageView hotImage;
	}

	public ThemeAdapter(Activity activity, List<DateTheme> themes, Handler handler) {
		this.activity = activity;
		this.themes = themes;
		this.handler = handler;
	}

	public void setThemes(List<DateTheme> themes) {
		this.themes = themes;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return themes == null ? 0 : themes.size();
	}

	@Override
	public Object getItem(int position) {
		return themes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.yh_date_theme_items, null);
			holder = new ViewHolder();
			holder.backgroundImage = (SimpleDraweeView) convertView.findViewById(R.id.date_theme_bg_img);
			holder.maxText = (TextView) convertView.findViewById(R.id.date_theme_max_tx);
			holder.minText = (TextView) convertView.findViewById(R.id.date_theme_min_tx);
			holder.newImage = (ImageView) convertView.findViewById(R.id.date_theme_new_img);
			holder.hotImage = (ImageView) convertView.findViewById(R.id.date_theme_hot_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DateTheme theme = themes.get(position);
		holder.backgroundImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(theme.getImageUrl())));
		holder.maxText.setText(theme.getTitle());
		// The amount is appended to a looked-up prefix string and shown as the second line.
		holder.minText.setText(StringLookup.lookup("") + theme.getAmount());
		// Each badge is set to VISIBLE or GONE on every bind, so a recycled row never keeps a
		// badge from its previous theme.
		holder.newImage.setVisibility(theme.isNew() ? View.VISIBLE : View.GONE);
		holder.hotImage.setVisibility(theme.isHot() ? View.VISIBLE : View.GONE);

		// The listener goes on the whole row and is replaced on each bind, so it always captures
		// the theme bound most recently.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This obtainMessage overload takes only the code and obj, so arg1 and arg2 stay 0
				// and the theme itself identifies the row.
				handler.obtainMessage(666, theme).sendToTarget();
			}
		});
		return convertView;
	}
}
