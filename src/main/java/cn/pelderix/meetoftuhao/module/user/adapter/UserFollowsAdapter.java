/*
 * Paged list adapter for a follow list of User items. getView recycles rows through
 * FollowViewHolder and fills each row from its User. It shows exactly one of three relation
 * buttons. Those buttons do not act themselves: they post the User to the supplied Handler with
 * what codes 226, 227 or 228, and the owning screen handles them. Tapping a row opens the user's
 * own home page or another user's page.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.log.PrefUtils;

public class UserFollowsAdapter extends PageListAdapter<User> {
	private Handler handler;
	private Context context;

	@Override
	public String getCacheName() {
		// Returns the page list's own cacheName field, not the cacheName passed to the
		// constructor.
		return this.getPageList().cacheName;
	}

	public UserFollowsAdapter(Context context, PageList<User> user, Handler handler, String cacheName) {
		super(context, user, cacheName);
		this.handler = handler;
		this.context = context;
	}

	@Override
	public String getPageUrl() {
		return StringLookup.lookup("");
	}

	@Override
	public String getUniqueKey(User user) {
		// Keys items by user id as a string, e.g. id 42 gives "42", so two items with the same id
		// share a key.
		return user.getUserId() + "";
	}


	@Override
	public View getView(int para1, View view, ViewGroup para2) {
		FollowViewHolder holder;
		// A new row is inflated once and its views are stored in a holder tagged on it. A recycled
		// row reuses that holder, so every view state below must be set on each call.
		if (view == null){
			holder = new FollowViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.yh_user_follows_item,null);
			holder.ageText = ((TextView) view.findViewById(R.id.accept_item_age_tx));
			holder.nameText = ((TextView) view.findViewById(R.id.accept_item_name_tx));
			holder.signText = ((TextView) view.findViewById(R.id.accept_item_sign_tx));
			holder.cancelButton = ((Button) view.findViewById(R.id.follow_item_cancle_btn));
			holder.followButton = (Button) view.findViewById(R.id.follow_item_follow_btn);
			holder.friendButton = (Button) view.findViewById(R.id.follow_item_friend_btn);
			holder.headImage = ((SimpleDraweeView) view.findViewById(R.id.accept_item_head_img));
			holder.vipImage = ((ImageView) view.findViewById(R.id.accept_item_vip_img));
			holder.temperamentText = ((TextView) view.findViewById(R.id.blacklist_item_temperament_tx));
			holder.sexBackground = (LinearLayout) view.findViewById(R.id.accept_item_sex_sketch_bg_fbg);
			holder.sexImage = ((ImageView) view.findViewById(R.id.accept_item_sex_img));
			view.setTag(holder);
		}else {
			holder = (FollowViewHolder) view.getTag();
		}
		User user = getPageItem(para1);
		 // The head image URI comes from getSchool, passed through ensureScheme before parsing.
		 holder.headImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(user.getSchool())));
		holder.nameText.setText(user.getProvince() + "");
		// getProvince fills the name text, getVerifyStatus the age text and getAvatar the sign
		// text. Appending an empty string turns each value into text.
		holder.ageText.setText(user.getVerifyStatus()+ "");
		holder.signText.setText(user.getAvatar()+ "");
		// Status 0 selects the woman drawables and 1 the man drawables; any other value changes
		// neither view.
		if (user.getStatus().intValue() == 0) {
			holder.sexBackground.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			holder.sexImage.setImageResource(R.drawable.icon_sex_woman);
		} else if (user.getStatus().intValue() == 1) {
			holder.sexBackground.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			holder.sexImage.setImageResource(R.drawable.icon_sex_man);
		}

		// The VIP label shows only for a non-null, positive height; null or 0 hides it.
		if (user.getHeight() != null && user.getHeight().intValue() > 0){
				holder.vipImage.setVisibility(View.VISIBLE);
				holder.vipImage.setBackgroundResource(R.drawable.vip_label_vip);
		}else{
			holder.vipImage.setVisibility(View.GONE);
		}

		// 显示气质标签
		if (user.getPopularity() != null){
			holder.temperamentText.setVisibility(View.VISIBLE);
			// Popularity is used directly as an index into MyApplication.temperamentLabels.
			holder.temperamentText.setText(MyApplication.temperamentLabels[user.getPopularity().intValue()]);
		}else{
			holder.temperamentText.setVisibility(View.GONE);
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				// With no current user a tap does nothing. Ids are compared as long values.
				// Another user's id is saved to preferences before OthersHomeActivity starts,
				// rather than sent as an intent extra.
				if (MyApplication.currentUser != null) {
					if (user.getUserId().longValue() == MyApplication.currentUser.getUserId()
							.longValue()) {
						intent.setClass(context, MeHomeActivity.class);
						context.startActivity(intent);
					}else{
						PrefUtils.saveLong(StringLookup.lookup(""),
								user.getUserId().longValue());
						intent.setClass(context,OthersHomeActivity.class);
						context.startActivity(intent);
					}
				}
			}
		});

		// 按关注关系显示对应按钮
		holder.followButton.setVisibility(View.GONE);
		holder.cancelButton.setVisibility(View.GONE);
		holder.friendButton.setVisibility(View.GONE);
		// All three buttons were hidden just above, so a recycled row shows only the one chosen
		// here. friendCount 2 shows the friend button, 0 shows cancel, and any other value, e.g.
		// 1, shows follow.
		if (user.getFriendCount() == 2) {// 他关注了你，你关注了他，正为好友
			holder.friendButton.setVisibility(View.VISIBLE);
		}else{
			 if (user.getFriendCount() == 0) {// 你单方面关注他
				 holder.cancelButton.setVisibility(View.VISIBLE);
			  }else{ // 他关注了你，你没有关注他
				  holder.followButton.setVisibility(View.VISIBLE);
				    }
			    }

		holder.friendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Code 228 carries this row's User as obj; the handler's owner decides what
				// happens next.
				Message message = handler.obtainMessage(228);
				message.obj = user;
				handler.sendMessage(message);
			}
		});

		holder.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Code 226 is sent from the cancel button, with the User as obj.
				Message message = handler.obtainMessage(226);
				message.obj = user;
				handler.sendMessage(message);
			}
		});

		holder.followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Code 227 is sent from the follow button, with the User as obj.
				Message message = handler.obtainMessage(227);
				message.obj = user;
				handler.sendMessage(message);
			}
		});

		return view;
	}


	/**
	 * Holds one row's view references, looked up once when the row is inflated.
	 */
	class FollowViewHolder{
		private TextView nameText;
		private TextView ageText;
		private TextView signText;
		private TextView temperamentText;
		private SimpleDraweeView headImage;
		private ImageView vipImage;
		private ImageView sexImage;
		private LinearLayout sexBackground;
		private Button followButton;
		private Button friendButton;
		private Button cancelButton;

	}

}
