/*
 * Binds a paged list of followed users for selection. Tapping a row stores that User in the public
 * field selectedIds and sends Handler message 111 with the User in obj. Paging, caching and item
 * lookup come from PageListAdapter, which this class feeds with a page URL, a per-user unique key
 * and the page list's cache name.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

/**
 * 选择我关注的人：点中的用户记入 selectedIds 并通知（111）
 */
public class FollowAdapter extends PageListAdapter<User> {
	private Handler handler;
	/** 选中的用户 */
	public User selectedIds;

	public FollowAdapter(Activity activity, PageList<User> pageList, Handler handler) {
		super(activity, pageList);
		this.handler = handler;
	}

	@Override
	public String getPageUrl() {
		return StringLookup.lookup("");
	}

	@Override
	public String getUniqueKey(User user) {
		return user.getUserId() + "";
	}

	@Override
	public String getCacheName() {
		// Takes the cache name stored on the current page list.
		return this.getPageList().cacheName;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.yh_user_choice_follow_item, null);
			holder.headImage = (SimpleDraweeView) view.findViewById(R.id.choice_follow_item_head_img);
			holder.nameText = (TextView) view.findViewById(R.id.choice_follow_item_name_tx);
			holder.ageText = (TextView) view.findViewById(R.id.choice_follow_item_age_tx);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final User user = getPageItem(position);
		holder.headImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(user.getSchool())));
		holder.nameText.setText(user.getProvince() + "");
		holder.ageText.setText(user.getVerifyStatus() + "");

		// Each bind replaces the row listener, so a recycled row selects the user it shows now.
		// selectedIds holds only the last tapped user, and it is set before the message goes out,
		// so the handler can read either one.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedIds = user;
				Message message = handler.obtainMessage(111);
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
