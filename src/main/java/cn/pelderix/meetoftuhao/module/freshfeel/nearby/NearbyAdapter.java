/*
 * Binds a pageable list of User records to rows of a nearby-people list, filling each row's
 * picture, texts, badges and distance from the user's fields and opening a profile screen when the
 * row is tapped. Rows are recycled: getView inflates a row once, caches its child views in a
 * ViewHolder stored as the view's tag, and on every call rewrites each field and visibility so
 * nothing from the previous user remains. The three overrides at the end give PageListAdapter the
 * cache name, page URL and per-user key it asks for.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.nearby;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.log.PrefUtils;

import java.text.DecimalFormat;

public class NearbyAdapter extends PageListAdapter<User> {
	/**
	 * Created once in the constructor and reused for every newly inflated row.
	 */
	private LayoutInflater inflater;
	
	public NearbyAdapter(Context context, PageList<User> pageList) {
		super(context, pageList);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}
 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and
		// each child looked up once; later calls take the holder back from the tag instead.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yh_nearby_list_item,null);
			holder = new ViewHolder();
			holder.itemLayout = (LinearLayout) convertView .findViewById(R.id.nearby_list_item_ll);
			holder.userHead = (SimpleDraweeView) convertView.findViewById(R.id.nearby_listitem_userhead_img);
			holder.nameText = (TextView) convertView .findViewById(R.id.nearby_listitem_name_text);
			holder.vipImage = (ImageView) convertView .findViewById(R.id.nearby_listitem_vip_img);
			holder.womanAgeLayout = (RelativeLayout) convertView.findViewById(R.id.nearby_listitem_womanage_rl);
			holder.womanAgeText = (TextView) convertView.findViewById(R.id.nearby_listitem_womanage_text);
			holder.manAgeLayout = (RelativeLayout) convertView.findViewById(R.id.nearby_listitem_manage_rl);
			holder.manAgeText = (TextView) convertView.findViewById(R.id.nearby_listitem_manage_text);
			holder.pointText = (TextView) convertView.findViewById(R.id.nearby_listitem_piont_text);
			holder.signatureText = (TextView) convertView .findViewById(R.id.nearby_listitem_signature_text);
			holder.distanceText = (TextView) convertView.findViewById(R.id.nearby_listitem_distance_text);
			holder.timeText = (TextView) convertView.findViewById(R.id.nearby_listitem_time_text);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A new listener is attached on every bind because it captures position; a recycled row
		// would otherwise open the user it showed before.
		holder.itemLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The clicked user's id is saved as text before the login check, so it is stored
				// even on the login path.
				PrefUtils.saveString(StringLookup.lookup(""), "" + getPageItem(position).getUserId());
				if (MyApplication.currentUser == null) {
					
					// With no signed-in user the launch goes through startActivityOrLogin,
					// targeting HomeActivity rather than a profile screen.
					ActivityLauncher.startActivityOrLogin(context, HomeActivity.class);
				} else {
					// Ids are compared through longValue() because == on two Long objects compares
					// references, which can differ for equal ids outside the small boxed-value
					// cache.
					if (getPageItem(position).getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
						intent.setClass(context, MeHomeActivity.class);
						context.startActivity(intent);
					} else {
						// Only the other-user path also saves the id as a long under a second key
						// before opening OthersHomeActivity.
						PrefUtils.saveLong(StringLookup.lookup(""), getPageItem(position).getUserId());
						intent.setClass(context, OthersHomeActivity.class);
						context.startActivity(intent);
					}
				}
			}
		});
		// The picture's URI comes from getSchool(), passed through ensureScheme before parsing.
		holder.userHead.setImageURI(Uri.parse(CommonUtils.ensureScheme(getPageItem(position).getSchool())));

		holder.nameText.setText(getPageItem(position).getProvince());
		// The badge shows only for a non-null, positive getHeight(); the else branch is needed
		// because a recycled row may still show it.
		if(getPageItem(position).getHeight() != null && getPageItem(position).getHeight()> 0){
			holder.vipImage.setVisibility(View.VISIBLE);
			holder.vipImage.setBackgroundResource(R.drawable.vip_label_vip);
		}else{
			holder.vipImage.setVisibility(View.GONE);
		}
		if (getPageItem(position).getStatus() == 0){//女声标签
			holder.manAgeLayout.setVisibility(View.GONE);
			holder.womanAgeLayout.setVisibility(View.VISIBLE);
			// A null value writes an empty string instead of "null", clearing any number left from
			// the previous row.
			if (getPageItem(position).getVerifyStatus() != null){
				holder.womanAgeText.setText(""+getPageItem(position).getVerifyStatus());
			}else{
				holder.womanAgeText.setText("");
			}
		}else{
			holder.womanAgeLayout.setVisibility(View.GONE);
			holder.manAgeLayout.setVisibility(View.VISIBLE);
			if (getPageItem(position).getVerifyStatus() != null){
				holder.manAgeText.setText(""+getPageItem(position).getVerifyStatus());
			}else{
				holder.manAgeText.setText("");
			}
		}

		// Null or zero hides the label; any other value indexes MyApplication.temperamentLabels
		// directly, so 3 shows the fourth entry.
		if(getPageItem(position).getPopularity() != null && getPageItem(position).getPopularity() != 0){
			holder.pointText.setVisibility(View.VISIBLE);
			holder.pointText.setText(MyApplication.temperamentLabels[getPageItem(position).getPopularity()]);
		}else{
			holder.pointText.setVisibility(View.GONE);
		}

		holder.signatureText.setText(getPageItem(position).getAvatar());
		DecimalFormat df = new DecimalFormat(StringLookup.lookup(""));
		// Dividing by 1000.0 turns 2500 into 2.5 before formatting, then a looked-up suffix is
		// appended.
		holder.distanceText.setText(df.format(getPageItem(position).getDistance()/1000.0d)+StringLookup.lookup(""));
		// Value 1, value 2 and every other value each get their own looked-up text.
		if (getPageItem(position).getEducation().equals(1)){
			holder.timeText.setText(StringLookup.lookup(""));
		}else if (getPageItem(position).getEducation().equals(2)){
			holder.timeText.setText(StringLookup.lookup(""));
		}else {
			holder.timeText.setText(StringLookup.lookup(""));
		}
		return convertView;
	}
 
	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	public static class ViewHolder {
		public LinearLayout itemLayout;
		public SimpleDraweeView userHead;
		public TextView nameText;		
		public ImageView vipImage;	
		public RelativeLayout womanAgeLayout;
		public TextView womanAgeText;
		public RelativeLayout manAgeLayout;
		public TextView manAgeText;
		public TextView pointText;
		public TextView signatureText;
		public TextView distanceText;
		public TextView timeText;					
	}
 	
 	@Override
 	public String getCacheName() {
 		// Read from the page list passed to the constructor.
 		return getPageList().cacheName;
 	}
 	@Override
 	public String getPageUrl() {
 		return StringLookup.lookup("");
 	}
 	@Override
 	public String getUniqueKey(User item) {
 		// The user id as decimal text, e.g. id 42 gives "42".
 		return item.getUserId()+"";
 	}
}
