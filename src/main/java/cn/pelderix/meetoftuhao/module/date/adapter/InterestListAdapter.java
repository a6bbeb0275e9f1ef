/*
 * Binds Interest rows from a replaceable list using the ViewHolder pattern, showing each entry's
 * user avatar, nickname and province/school line. Every bind re-sets the avatar and invite click
 * listeners, each capturing this row's User.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 对主题感兴趣的用户：点击头像发 11 查看资料，点击邀约发 12（obj 均为用户）
 */
public class InterestListAdapter extends BaseAdapter {

	private Activity activity;
	private List<Interest> interests;
	private Handler handler;

	class ViewHolder {
		SimpleDraweeView avatarImage;
		TextView nameText;
		TextView infoText;
		TextView inviteButton;
	}

	public InterestListAdapter(Activity activity, List<Interest> interests, Handler handler) {
		this.activity = activity;
		this.interests = interests;
		this.handler = handler;
	}

	/**
	 * Replaces the list reference rather than copying it, and tells the ListView to re-query.
	 */
	public void setData(List<Interest> interests) {
		this.interests = interests;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows and getItem and getView are not
		// called.
		return interests == null ? 0 : interests.size();
	}

	@Override
	public Object getItem(int position) {
		return interests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.yh_interest_list_item, null);
			holder = new ViewHolder();
			holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_interest_item_avatar_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.yh_interest_item_name_tx);
			holder.infoText = (TextView) convertView.findViewById(R.id.yh_interest_item_info_tx);
			holder.inviteButton = (TextView) convertView.findViewById(R.id.yh_interest_item_invite_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// User is final so the listeners below send this row's user, not the row's previous one.
		final User user = interests.get(position).getUser();
		holder.avatarImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(user.getHeadUrl())));
		holder.nameText.setText(user.getNickName());
		// A null province or school becomes an empty string, but the space between them is always
		// kept. Example: province null and school "S" give " S".
		holder.infoText.setText((user.getProvince() == null ? "" : user.getProvince())
				+ " " + (user.getSchool() == null ? "" : user.getSchool()));

		holder.avatarImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(11, user).sendToTarget();
			}
		});
		holder.inviteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(12, user).sendToTarget();
			}
		});
		return convertView;
	}
}
