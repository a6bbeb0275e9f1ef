/*
 * Lists blocked users for a ListView and turns taps into Handler messages: what 110 comes from the
 * avatar and what 1111 from the rest of the row, and each carries the tapped User in obj. The list
 * is held in dataList, which the constructor and setDataList never leave null, so getCount returns
 * zero for an empty or missing list.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Vector;

/**
 * 黑名单列表：点头像去个人主页（110），点条目弹出操作（1111）
 */
public class BlackListAdapter extends BaseAdapter {
	private Activity activity;
	private Handler handler;
	/**
	 * Public, and replaced by reference in setDataList; code that changes its contents directly
	 * must call notifyDataSetChanged itself.
	 */
	public Vector<User> dataList;

	public BlackListAdapter(Activity activity, Vector<User> dataList, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		this.dataList = dataList != null ? dataList : new Vector<User>();
	}

	public void setDataList(Vector<User> dataList) {
		this.dataList = dataList != null ? dataList : new Vector<User>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Each row is inflated once and then reused; the holder stored as the tag saves repeated
		// findViewById calls on recycled rows.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.yh_user_blacklist_item, null);
			holder.headImage = (SimpleDraweeView) view.findViewById(R.id.blacklist_item_head_img);
			holder.nameText = (TextView) view.findViewById(R.id.blacklist_item_name_tx);
			holder.ageText = (TextView) view.findViewById(R.id.blacklist_item_age_tx);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final User user = dataList.get(position);
		holder.headImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(user.getSchool())));
		holder.nameText.setText(user.getProvince() + "");
		holder.ageText.setText(user.getVerifyStatus() + "");

		// Listeners are set again on every bind, so a recycled row always reports the user it
		// shows now, not the one it showed before.
		holder.headImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = handler.obtainMessage(110);
				message.obj = user;
				handler.sendMessage(message);
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = handler.obtainMessage(1111);
				message.obj = user;
				handler.sendMessage(message);
			}
		});
		return view;
	}

	class ViewHolder {
		private SimpleDraweeView headImage;
		private TextView nameText;
		private TextView ageText;
	}
}
