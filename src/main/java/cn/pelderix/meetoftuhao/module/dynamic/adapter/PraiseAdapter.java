/*
 * A paged list adapter for the users who liked a dynamic, built on the framework's
 * PageListAdapter. It supplies the page URL, a key for each user and the page list's cache name,
 * and it draws each row as an avatar plus a nickname.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.app.Activity;
import android.net.Uri;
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
 * 给动态点赞的用户列表
 */
public class PraiseAdapter extends PageListAdapter<User> {

	public PraiseAdapter(Activity activity, PageList<User> pageList) {
		super(activity, pageList);
	}

	@Override
	public String getPageUrl() {
		return StringLookup.lookup("");
	}

	@Override
	public String getUniqueKey(User item) {
		// The key is the user id as text; a null id becomes the text null, so all such users give
		// the same key.
		return item.getUserId() + "";
	}

	@Override
	public String getCacheName() {
		return getPageList().cacheName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled views are reused, but the children are looked up again on every call
			// because no holder is kept.
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_praise_item, null);
		}
		SimpleDraweeView avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_praise_item_avatar);
		TextView nameText = (TextView) convertView.findViewById(R.id.dynamic_praise_item_name_tx);
		User user = getPageItem(position);
		avatarImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(user.getHeadUrl())));
		nameText.setText(user.getNickname());
		return convertView;
	}
}
