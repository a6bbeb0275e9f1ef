/*
 * Fills a list of user posts, each row showing an optional aspect-scaled image, text, like and
 * comment counts, and the poster's avatar, name line, VIP label and area. getView binds the posts
 * in the list given to the constructor, or later to setDynamics, which rebinds visible rows. The
 * post type decides the image layout, the overlay icons and whether the text is indented, through
 * the indentText field reset on every bind. Row taps and say-hello taps are not handled here: they
 * post messages 701 and 703 with the row position to the shared Handler.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.ImageControllerFactory;
import frame.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicAdapter extends BaseAdapter {

	private List<Dynamic> dynamics;
	private Context context;
	/**
	 * Per-row flag: reset at the start of each bind, set only for type -2, and read later in the
	 * same getView call to prefix the text with seven spaces.
	 */
	private boolean indentText;
	private Handler handler;
	private int imageWidth;
	private int maxImageHeight;
	/**
	 * Overwritten by each image row bound in getView, so it holds only the most recently created
	 * controller.
	 */
	private com.facebook.drawee.interfaces.DraweeController currentController;
	private ScreenInfo screenInfo;

	// 构造函数
	public DynamicAdapter(Context context, Handler handler, List<Dynamic> dynamics) {
		super();
		this.dynamics = dynamics;
		this.handler = handler;
		this.context = context;
		this.screenInfo = MyApplication.deviceInfo;
		// Tallest an image may be drawn is the screen height minus dp(104). The column width is
		// the screen width minus dp(24), halved with integer division; e.g. 1080 px with dp(24)=72
		// gives 504 px.
		maxImageHeight = screenInfo.screenHeight - screenInfo.dp(104);
		imageWidth = (screenInfo.screenWidth - screenInfo.dp(24)) / 2;

	}

	@Override
	public int getCount() {
		return dynamics.size();
	}

	@Override
	public Object getItem(int position) {
		return dynamics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the post's own id rather than its position.
		return dynamics.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		DynamicViewHolder holder;
		// Views are looked up only on first inflation; recycled rows reuse the holder kept in the
		// view tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infos_list, null);
			holder = new DynamicViewHolder();
			// 动态图片
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.yh_home_dynamics_item_img);
			// 动态内容
			holder.contentText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_theme_tx);
			// 动态图片的主题图标
			holder.themeIcon = (ImageView) convertView.findViewById(R.id.yh_home_dynamics_item_theme_img);
			// 点赞数
			holder.zanNumText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_zan_num_tx);
			// 评论数
			holder.commentNumText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_comment_num_tx);

			// 头像
			holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_home_dynamics_item_head_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_name_tx);
			// 城市
			holder.cityText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_city_tx);

			// 视频图片
			holder.videoIcon = (ImageView) convertView.findViewById(R.id.yh_home_dynamics_item_video_img);
			holder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.yh_home_dynamics_item_img_rl);
			holder.multiImageContainer = (RelativeLayout) convertView
					.findViewById(R.id.yh_home_dynamics_item_multi_img_rl);
			holder.multiImageText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_multi_img_tx);

			holder.vipIcon = (ImageView) convertView.findViewById(R.id.yh_home_dynamics_item_vipLevel_img);
			// 打招呼
			holder.sayHelloButton = (LinearLayout) convertView.findViewById(R.id.yh_home_dynamics_item_sayhello_btn);
			holder.sayHelloText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_sayhello_tv);
			holder.sayHelloIcon = (ImageView) convertView.findViewById(R.id.yh_home_dynamics_item_sayhello_img);
			convertView.setTag(holder);
		} else {
			holder = (DynamicViewHolder) convertView.getTag();
		}

		// dy.getUser() is dereferenced without a check, so every post in the list must carry a
		// User.
		Dynamic dy = (Dynamic) dynamics.get(position);
		User user = dy.getUser();
		// The say-hello button is greyed and disabled only when the VIP level is exactly 0. A null
		// level falls into the enabled branch, which posts message 703 on tap.
		Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + user.getVipLevel());
		// 打招呼
		if (user.getVipLevel() != null && user.getVipLevel() == 0) {
			holder.sayHelloIcon.setVisibility(View.GONE);
			holder.sayHelloText.setText(StringLookup.lookup(""));
			holder.sayHelloText.setTextColor(Color.parseColor(StringLookup.lookup("")));
			holder.sayHelloButton.setBackgroundResource(R.drawable.x_yh_home_find_white_bg);
			holder.sayHelloButton.setEnabled(false);// 不可点击
		} else {
			holder.sayHelloIcon.setVisibility(View.VISIBLE);
			holder.sayHelloText.setText(StringLookup.lookup(""));
			holder.sayHelloText.setTextColor(Color.parseColor(StringLookup.lookup("")));
			holder.sayHelloButton.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
			holder.sayHelloButton.setEnabled(true);// 可以点击
			holder.sayHelloButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The row position goes in as the message obj.
					handler.obtainMessage(703, position).sendToTarget();
				}
			});
		}

		String avatarPath = "";
		int width = 0;
		int height = 0;
		// Reset here because holders are recycled. The multi-image badge is hidden for every row
		// and shown again only by type 1 rows with more than one image.
		indentText = false;
		holder.multiImageContainer.setVisibility(View.GONE);
		// A null type skips the switch. Types -2, 0 and 1 size and load the image and differ in
		// which overlay icon shows, and for -2 in the text indent. Type 2 hides the image area.
		if (dy.getType() != null) {
			switch (dy.getType()) {
				case -2:
					indentText = true;
					holder.imageContainer.setVisibility(View.VISIBLE);
					holder.videoIcon.setVisibility(View.GONE);
					holder.themeIcon.setVisibility(View.VISIBLE);
					// getImageUrl() with its int size is used first. If it is empty, getPhotoUrl()
					// is used with its size converted through Double. With neither, the path stays
					// empty and width stays 0.
					if (!TextUtils.isEmpty(dy.getImageUrl())) {
						width = dy.getImageWidth();
						height = dy.getImageHeight();
						avatarPath = dy.getImageUrl();
					} else if (!TextUtils.isEmpty(dy.getPhotoUrl())) {
						width = Double.valueOf(dy.getPhotoWidth()).intValue();
						height = Double.valueOf(dy.getPhotoHeight()).intValue();
						avatarPath = dy.getPhotoUrl();
					}

					// The height is scaled to the fixed column width to keep the aspect ratio,
					// then clamped to maxImageHeight; e.g. 800x1200 with imageWidth 504 gives
					// 504*1200/800 = 756. A width of 0 gives height 0. Decoding is requested at
					// half the display size in each direction.
					height = width > 0 ? imageWidth * height / width : 0;
					if (height > maxImageHeight) {
						height = maxImageHeight;
					}
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, height);
					holder.image.setLayoutParams(params);
					currentController = ImageControllerFactory.create(holder.image,
							Uri.parse(CommonUtils.ensureScheme(avatarPath)), imageWidth / 2, height / 2);
					holder.image.setController(currentController);
					break;
				case 0:
					holder.imageContainer.setVisibility(View.VISIBLE);
					holder.videoIcon.setVisibility(View.VISIBLE);
					holder.themeIcon.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(dy.getImageUrl())) {
						width = dy.getImageWidth();
						height = dy.getImageHeight();
						avatarPath = dy.getImageUrl();
					} else if (!TextUtils.isEmpty(dy.getPhotoUrl())) {
						width = Double.valueOf(dy.getPhotoWidth()).intValue();
						height = Double.valueOf(dy.getPhotoHeight()).intValue();
						avatarPath = dy.getPhotoUrl();
					}

					// Same scaling and clamping as type -2. Only the visible video icon and the
					// lack of a theme icon and indent differ.
					height = width > 0 ? imageWidth * height / width : 0;
					if (height > maxImageHeight) {
						height = maxImageHeight;
					}
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(imageWidth, height);
					holder.image.setLayoutParams(params2);
					currentController = ImageControllerFactory.create(holder.image,
							Uri.parse(CommonUtils.ensureScheme(avatarPath)), imageWidth / 2, height / 2);
					holder.image.setController(currentController);
					break;
				case 1:
					holder.imageContainer.setVisibility(View.VISIBLE);
					holder.videoIcon.setVisibility(View.GONE);
					holder.themeIcon.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(dy.getImageUrl())) {
						width = dy.getImageWidth();
						height = dy.getImageHeight();
						avatarPath = dy.getImageUrl();
					} else if (!TextUtils.isEmpty(dy.getPhotoUrl())) {
						width = Double.valueOf(dy.getPhotoWidth()).intValue();
						height = Double.valueOf(dy.getPhotoHeight()).intValue();
						avatarPath = dy.getPhotoUrl();
					}

					// The scaled value goes into its own variable, so the raw height stays
					// available for the log line below.
					int scaledHeight = width > 0 ? imageWidth * height / width : 0;
					if (scaledHeight > maxImageHeight) {
						scaledHeight = maxImageHeight;
					}
					Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + width + StringLookup.lookup("") + height
							+ StringLookup.lookup("") + scaledHeight + StringLookup.lookup("") + imageWidth);
					RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(imageWidth, scaledHeight);
					holder.image.setLayoutParams(params3);
					currentController = ImageControllerFactory.create(holder.image,
							Uri.parse(CommonUtils.ensureScheme(avatarPath)), imageWidth / 2, scaledHeight / 2);
					holder.image.setController(currentController);
					Logger.log(StringLookup.lookup(""), "" + avatarPath);
					// The count badge appears only for two or more images; for 0 or 1 it stays
					// hidden from the reset above.
					if (dy.getImageCount() > 1) {
						holder.multiImageContainer.setVisibility(View.VISIBLE);
						holder.multiImageText.setText(dy.getImageCount() + ""); //图片数量
					}
					break;
				case 2:
					Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
					holder.imageContainer.setVisibility(View.GONE);
					holder.themeIcon.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}

		// 内容
		String content = dy.getContent();
		if (TextUtils.isEmpty(content)) {
			holder.contentText.setVisibility(View.GONE);
		} else {
			holder.contentText.setVisibility(View.VISIBLE);
			// Without replacement text the content is shown as is, indented for type -2. With it,
			// only whether the looked-up pattern matches at least once is checked. On a match, the
			// content is shown with a looked-up token replaced, and unmatched content is shown
			// unchanged.
			if (dy.getReplaceText() == null || dy.getReplaceText().equals("")) {
				if (indentText) {
					holder.contentText.setText("       " + content);
				} else {
					holder.contentText.setText(content);
				}

			} else {
				List<Integer> indexs = new ArrayList<Integer>();
				Pattern pattern = Pattern.compile(StringLookup.lookup(""));
				Matcher matcher = pattern.matcher(content);
				while (matcher.find()) {
					indexs.add(matcher.start());
				}
				if (indexs.size() > 0) {
					// String.replace is literal, not regex, so every exact occurrence of the
					// looked-up token becomes getReplaceText().
					String value = content.replace(StringLookup.lookup(""), dy.getReplaceText());
					if (indentText) {
						holder.contentText.setText("       " + value);
					} else {
						holder.contentText.setText(value);
					}

				} else {
					if (indentText) {
						holder.contentText.setText("       " + content);
					} else {
						holder.contentText.setText(content);
					}

				}
			}
		}

		// The counts are concatenated into Strings because TextView.setText(int) would treat a
		// number as a resource id.
		holder.zanNumText.setText("" + dy.getZanCount());
		holder.commentNumText.setText("" + dy.getCommentCount());

		// The avatar URI is built from the user's getSchool() value through
		// CommonUtils.ensureScheme, and the name line shows getProvince().
		avatarPath = user.getSchool();
		holder.headImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(avatarPath)));
		holder.nameText.setText(user.getProvince());
		Integer userHeight = user.getHeight();
		// The VIP label shows only for a non-null getHeight() above 0.
		if (userHeight != null && userHeight > 0) {
			holder.vipIcon.setVisibility(View.VISIBLE);
			holder.vipIcon.setBackgroundResource(R.drawable.vip_label_vip);
		} else {
			holder.vipIcon.setVisibility(View.GONE);
		}
		String provinceCode = user.getLifestyle();
		String cityCode = user.getHobby();
		// When both codes equal the looked-up values, the app's saved province and city codes are
		// used instead. The area text is cleared if either code is still null. formatAreaCode
		// takes the city code first.
		if (TextUtils.equals(provinceCode, StringLookup.lookup("")) && TextUtils.equals(cityCode, StringLookup.lookup(""))) {
			provinceCode = MyApplication.getSavedProvinceCode();
			cityCode = MyApplication.getSavedCityCode();
		}
		if (provinceCode != null && cityCode != null) {
			holder.cityText.setText(CommonUtils.formatAreaCode(cityCode, provinceCode));
		} else {
			holder.cityText.setText("");
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is captured at bind time, so the message carries the position this view
				// was last bound to.
				handler.obtainMessage(701, position).sendToTarget();
			}
		});

		return convertView;
	}

	/**
	 * 数据源发生变化时，刷新数据集合
	 * 
	 * @param _dynamics
	 */
	public void setDynamics(List<Dynamic> _dynamics) {
		// Replaces the list reference the adapter reads and asks attached views to rebind, so
		// getCount and getView use the new list from then on.
		this.dynamics = _dynamics;
		Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
		super.notifyDataSetChanged();
	}

	/**
	 * Caches one row's views. It is stored as the row view's tag, so findViewById runs once per
	 * inflated row.
	 */
	class DynamicViewHolder {
		// 动态图片
		SimpleDraweeView image;
		// 动态内容
		TextView contentText;
		// 点赞数
		TextView zanNumText;
		// 评论数
		TextView commentNumText;

		// 头像
		SimpleDraweeView headImage;
		TextView nameText;
		// 城市
		TextView cityText;
		// 视频图片
		ImageView videoIcon;
		RelativeLayout imageContainer;
		// 动态图片的主题图标
		ImageView themeIcon;
		// 多图
		RelativeLayout multiImageContainer;
		TextView multiImageText;
		// VIP标签
		ImageView vipIcon;
		// 打招呼
		LinearLayout sayHelloButton;
		TextView sayHelloText;
		ImageView sayHelloIcon;
	}
}
