/*
 * Binds HotPlace rows from a PageList using the ViewHolder pattern. Each bind fills the text,
 * marks the join button as selected if the user has joined, and rebuilds the row of joined-user
 * avatars. It then re-sets the four click listeners so they carry this row's place and position.
 * setData and getCacheName both go through the PageListAdapter's current page list.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

import java.util.List;

/**
 * 单个主题下的热门地点：点击图片发 13（兴趣圈），点击名称发 11（obj 为 id，arg1 为位置）进入详情，
 * 点击参与发 14（obj 为地点，arg1 为位置），点击同主题约会发 12（obj 为名称）
 */
public class HotPlaceAdapter extends PageListAdapter<HotPlace> {

	private Activity activity;
	private Handler handler;

	/**
	 * Caches the row's child views in the row's tag, so a recycled row skips findViewById.
	 */
	class ViewHolder {
		SimpleDraweeView placeImage;
		TextView nameText;
		TextView guideText;
		TextView countText;
		LinearLayout usersLayout;
		TextView joinButton;
		TextView datesText;
	}

	public HotPlaceAdapter(Activity activity, PageList<HotPlace> places, Handler handler, String cacheName) {
		super(activity, places, cacheName);
		this.activity = activity;
		this.handler = handler;
	}

	public void setData(PageList<HotPlace> places) {
		setPageList(places);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.yh_hot_place_item, null);
			holder = new ViewHolder();
			holder.placeImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_hot_place_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.yh_hot_place_name_tx);
			holder.guideText = (TextView) convertView.findViewById(R.id.yh_hot_place_guide_tx);
			holder.countText = (TextView) convertView.findViewById(R.id.yh_hot_place_count_tx);
			holder.usersLayout = (LinearLayout) convertView.findViewById(R.id.yh_hot_place_users_ll);
			holder.joinButton = (TextView) convertView.findViewById(R.id.yh_hot_place_join_btn);
			holder.datesText = (TextView) convertView.findViewById(R.id.yh_hot_place_dates_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HotPlace place = getPageItem(position);

		holder.placeImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(place.getAvatar())));
		holder.nameText.setText(place.getName());
		holder.guideText.setText(place.getGuideText());
		holder.countText.setText(String.valueOf(place.getJoinedCount()));
		holder.joinButton.setSelected(place.isJoined());

		// A recycled row still holds the previous place's avatars, so they are removed before the
		// new ones are added.
		holder.usersLayout.removeAllViews();
		List<User> users = place.getJoinedUsers();
		if (users != null) {
			// Avatars are 30dp squares with a right margin of one sixth of the size. Example: at
			// density 3.0 the size is 90 px and the margin 15 px.
			int size = (int) (30 * activity.getResources().getDisplayMetrics().density);
			for (User user : users) {
				SimpleDraweeView avatar = new SimpleDraweeView(activity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				params.rightMargin = size / 6;
				avatar.setImageURI(Uri.parse(CommonUtils.ensureScheme(user.getHeadUrl())));
				holder.usersLayout.addView(avatar, params);
			}
		}

		// Listeners are replaced on each bind so a recycled row never sends the place or position
		// it showed before.
		holder.placeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(13, place).sendToTarget();
			}
		});
		holder.nameText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is turned into a String by concatenation, so the handler gets a String,
				// not a number.
				handler.obtainMessage(11, position, 0, "" + place.getId()).sendToTarget();
			}
		});
		holder.joinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(14, position, 0, place).sendToTarget();
			}
		});
		holder.datesText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(12, place.getName()).sendToTarget();
			}
		});
		return convertView;
	}

	@Override
	public String getUniqueKey(HotPlace item) {
		return item.getId() + "";
	}

	@Override
	public String getCacheName() {
		// Reads the name from the current page list rather than the constructor argument, so after
		// setData it follows the new list.
		return getPageList().cacheName;
	}

	@Override
	public String getPageUrl() {
		return StringLookup.lookup("");
	}
}
