/*
 * Binds a list of appointment messages into a ListView with three row layouts: ordinary
 * appointment cards, a paged theme carousel and an ad row. getItemViewType picks the layout from
 * each message's remark2 field, and getView inflates or reuses a view of that type, gets its
 * holder from the view tag, then fills it from the message. Clicks are not handled here; they are
 * posted to the shared Handler as numbered messages, so the handler's owner must dispatch on those
 * numbers. Cards with a theme id open DateThemeDetailActivity, and head images open
 * OthersHomeActivity.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.log.Logger;
import frame.log.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class DateThemeAdapter extends BaseAdapter {
	
	/**
	 * Row type for an ordinary appointment card, which is the default when remark2 matches neither
	 * marker string.
	 */
	private final int TYPE_ITEM = 0;
	/** 约会主题 */
	private final int TYPE_THEME = 1;
	/** 广告 */
	private final int TYPE_AD = 2;
	private final int TYPE_EXTRA = 3;
	
	/**
	 * Created once from the constructor's context and used by getView for every row inflation.
	 */
	private LayoutInflater inflater;
	/**
	 * Backing list for every position lookup; never null after construction, since both the
	 * constructor and setMessages refuse null.
	 */
	private List<AppointmentMessage> messages;
	/**
	 * Receives every click and first-load event as a numbered Message, so the numbers used in
	 * getView form a contract with its owner.
	 */
	private Handler handler;
	/**
	 * Overwritten on each card bind with the partner's head image URL; it holds only the most
	 * recently bound row's value.
	 */
	private String imageUrl;
	private Context context;
	private int screenWidth;
	/**
	 * Computed once in the constructor from screen height and the scale helper, with integer
	 * arithmetic throughout.
	 */
	private int cardWidth;
	private int extraWidth;
	/**
	 * Reassigned on every card bind to the measured width of that card's activity text, then used
	 * at once to size the first title line.
	 */
	private float textWidth;
	/**
	 * Fixed card height, reapplied to the outer layout params on each bind.
	 */
	private int itemHeight;
	/**
	 * Shared across binds; holds the character count that fits on the second title line for the
	 * card being bound.
	 */
	private int breakIndex;
	
	/**
	 * A null message list is replaced with an empty list, so getCount and getItem can be called
	 * without null checks.
	 */
	public DateThemeAdapter(Context context, List<AppointmentMessage> messages, Handler handler) {
		this.handler = handler;
		this.messages = messages == null ? new ArrayList<AppointmentMessage>() : messages;
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		screenWidth = MyApplication.deviceInfo.screenWidth;
		cardWidth = MyApplication.deviceInfo.screenHeight * (MyApplication.deviceInfo.scale(90) / 288);
		extraWidth = screenWidth * 0;
	}
	
	/**
	 * Compares the message's remark2 against two looked-up marker strings; the theme test runs
	 * first, so a remark matching both yields TYPE_THEME.
	 */
	@Override
	public int getItemViewType(int position) {
		String remark = messages.get(position).getRemark2();
		if (StringLookup.lookup("").equals(remark)) {
			return TYPE_THEME;
		} else if (StringLookup.lookup("").equals(remark)) {
			return TYPE_AD;
		}
		
		return TYPE_ITEM;
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		ThemeHolder themeHolder = null;
		AdHolder adHolder = null;
		int type = getItemViewType(position);
		// A fresh view is inflated and its child views looked up once, then stored in the tag so
		// later binds skip findViewById.
		if(convertView == null) {
			switch (type) {
			case TYPE_ITEM:
				convertView = inflater.inflate(R.layout.yh_date_list_item, null);
				holder = new ItemHolder();
				holder.msgLayout = (LinearLayout)convertView.findViewById(R.id.dateList_item_msg_ll);
				holder.tagText = (TextView) convertView.findViewById(R.id.dateList_item_tag);
				holder.outLayout = (LinearLayout)convertView.findViewById(R.id.dateList_item_out_ll);
				holder.headImage = (SimpleDraweeView)convertView.findViewById(R.id.dateList_item_head_img);
				holder.nickNameText = (TextView)convertView.findViewById(R.id.dateList_item_nickName_tx);
				holder.auditText = (TextView)convertView.findViewById(R.id.dateList_item_audit_tv);
				holder.themeOneText = (TextView)convertView.findViewById(R.id.dateList_item_theme_one_tx);
				holder.themeTwoText = (TextView)convertView.findViewById(R.id.dateList_item_theme_two_tx);
				holder.timeText = (TextView)convertView.findViewById(R.id.dateList_item_time_tx);
				holder.addressText = (TextView)convertView.findViewById(R.id.dateList_item_adress_tx);
				holder.doWhatText = (TextView)convertView.findViewById(R.id.dateList_item_doWhat_tx);
				holder.goldNumText = (TextView)convertView.findViewById(R.id.dateList_item_goldNum_tx);
				holder.replyNumText = (TextView)convertView.findViewById(R.id.dateList_item_replyNum_tx);
				holder.sexImage = (ImageView)convertView.findViewById(R.id.dateList_item_sex_img);
				holder.ageText = (TextView)convertView.findViewById(R.id.dateList_item_age_tx);
				holder.vipLevelImage = (ImageView)convertView.findViewById(R.id.dateList_item_vipLevel_img);
				holder.distanceText = (TextView)convertView.findViewById(R.id.dateList_item_distance_tx);
				holder.carImage = (ImageView)convertView.findViewById(R.id.dateList_item_car_img);
				holder.browseNumText = (TextView)convertView.findViewById(R.id.dateList_item_browseNum);
				holder.commentsNumText = (TextView)convertView.findViewById(R.id.dateList_item_commentsNum);
				holder.ratingBar = (RatingBar)convertView.findViewById(R.id.dateList_item_rb);
				holder.lowRatingBar = (RatingBar)convertView.findViewById(R.id.dateList_item_low_rb);
				holder.sketchBg = (LinearLayout) convertView.findViewById(R.id.dateList_item_sketch_bg_fbg);
				
				holder.goldNumBg = (LinearLayout) convertView.findViewById(R.id.dateList_item_goldNum_bg_ll);
				holder.hasVideoLayout = (LinearLayout)convertView.findViewById(R.id.dateList_item_hasvideo_ly);
				holder.dateImageContainer = (RelativeLayout)convertView.findViewById(R.id.dateList_item_dateImg_rl);
				holder.dateImage = (SimpleDraweeView)convertView.findViewById(R.id.dateList_item_date_img);
				holder.contentText = (TextView) convertView.findViewById(R.id.dateList_item_content_tx);
				holder.contentLayout = (LinearLayout)convertView.findViewById(R.id.dateList_item_content_ll);
				
				holder.outRelative = (RelativeLayout)convertView.findViewById(R.id.dateList_item_out_rl);
				holder.bottomLayout = (RelativeLayout)convertView.findViewById(R.id.dateList_item_bottom_rl);
				holder.themeThreeText = (TextView)convertView.findViewById(R.id.dateList_item_theme_three_tx);
				
				holder.carThreeImage = (ImageView)convertView.findViewById(R.id.dateList_item_car_three_img);
				holder.themeThreeContainer = (LinearLayout)convertView.findViewById(R.id.date_Theme_three_global_ll);
				
				holder.dateButton = (LinearLayout) convertView.findViewById(R.id.dateList_item_date_btn_new);
				holder.dateButtonText = (TextView)convertView.findViewById(R.id.dateList_item_date_text_new);
				holder.iconImage = (ImageView)convertView.findViewById(R.id.dateList_item_iv);
					new RelativeLayout.LayoutParams(cardWidth, LayoutParams.MATCH_PARENT);
					convertView.setTag(holder);
				break;
				
			case TYPE_THEME:
				convertView = inflater.inflate(R.layout.yh_date_list_theme_push_viewpager, null);
				themeHolder = new ThemeHolder();
				themeHolder.themeContainer = (RelativeLayout)convertView.findViewById(R.id.dateList_item_theme_rl);
				themeHolder.themePager = (ViewPager)convertView.findViewById(R.id.dateList_item_theme_viewpager);
				themeHolder.dotsLayout = (LinearLayout)convertView.findViewById(R.id.dateList_item_themes_dot_ly);
				convertView.setTag(themeHolder);
				break;
				
			case TYPE_AD:
				// Inflated against the parent without attaching, so the ad layout's own layout
				// params are kept; the other two types inflate with a null parent.
				convertView = inflater.inflate(R.layout.yh_date_list_ad_push_item, parent, false);
				
				adHolder = new AdHolder();
				adHolder.adImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_date_ads_head_img);
				adHolder.adName = (TextView)convertView.findViewById(R.id.yh_date_ads_name_tv);
				adHolder.adDescription = (TextView)convertView.findViewById(R.id.yh_date_ads_description_tv);
				convertView.setTag(adHolder);
				break;
			default:
				break;
			}
		}else {
			switch (type) {
			case TYPE_ITEM:
				holder = (ItemHolder) convertView.getTag();
				break;
			case TYPE_THEME:
				themeHolder = (ThemeHolder) convertView.getTag();
				break;
			case TYPE_AD:
				adHolder = (AdHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		
		// Declared final so the click listeners below capture this row's message rather than
		// whatever the view shows later.
		final AppointmentMessage message = messages.get(position);
		
		switch (type) {
		case TYPE_ITEM:
			// Whole-card click posts message 35 with the AppointmentMessage as obj.
			convertView.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					handler.obtainMessage(35, message).sendToTarget();
				}
			});
			
			// Reset to visible first, since a recycled view may have hidden the button for an
			// earlier row.
			holder.dateButton.setVisibility(View.VISIBLE);
			// A gender limit of 1 takes precedence over the order number; otherwise orderNo values
			// 0 to 6 each set a looked-up label, and only 0 gets the highlighted button
			// background.
			if (message.getGenderLimit() != null && message.getGenderLimit() == 1) {
				holder.dateButtonText.setText(StringLookup.lookup(""));
				holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
			} else {
				if (message.getOrderNo() != null) {
					switch (message.getOrderNo()) {
					case 0:
						holder.dateButtonText.setText(StringLookup.lookup(""));
						holder.dateButton.setBackgroundResource(R.drawable.x_yh_date_listitem_btn);
						break;
					case 1:
						holder.dateButtonText.setText(StringLookup.lookup(""));
						holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
						break;
					case 2:
						holder.dateButtonText.setText(StringLookup.lookup(""));
						holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
						break;
					case 3:
						holder.dateButtonText.setText(StringLookup.lookup(""));
						holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
						break;
					case 4:
					case 5:
					case 6:
						holder.dateButtonText.setText(StringLookup.lookup(""));
						holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
						break;

					default:
						break;
					}
				} else {
					// With no order number the button is hidden entirely.
					holder.dateButton.setVisibility(View.GONE);
				}
			}
			
			// The date button posts message 36 carrying the position in obj, not the message
			// itself.
			holder.dateButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
					handler.obtainMessage(36, position).sendToTarget();
				}
			});
			
			// A long press posts message 10 with the position as arg1 and the message as obj, and
			// returns true so no normal click follows it.
			convertView.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					handler.obtainMessage(10, position, 0, message).sendToTarget();
					return true;
				}
			});
			// A join count of exactly 1 shows the video marker; every other count hides it.
			if(message.getJoinCount().intValue() == 1) {
				holder.hasVideoLayout.setVisibility(View.VISIBLE);
			}else{
				holder.hasVideoLayout.setVisibility(View.GONE);
			}
			
			// The end-time field is used as an image URL here; a null value hides the whole image
			// container instead of leaving a stale picture.
			String photoURL = message.getEndTime();
			if(photoURL != null) {
				
				holder.dateImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(photoURL)));
				holder.dateImageContainer.setVisibility(View.VISIBLE);
			}else {
				holder.dateImageContainer.setVisibility(View.GONE);
			}
			//活动内容
			holder.doWhatText.setText(message.getRemark2());
			// The activity text is measured first because it shares the first line with the title,
			// so its width decides how much room the title gets.
			textWidth = measureTextWidth(holder.doWhatText,holder.doWhatText.getText().toString());
			// Room for the first title line is the screen minus the activity text and a scaled
			// margin. For example, with a 1080 px screen, a 120 px activity text and scale(174) of
			// 348 px, the first line gets 612 px.
			int lineOneWidth = (int) (screenWidth-textWidth-MyApplication.deviceInfo.scale(174));
			int lineWidth = screenWidth - MyApplication.deviceInfo.scale(166);
			itemHeight = MyApplication.deviceInfo.scale(164);
			LayoutParams layoutParams = holder.outRelative.getLayoutParams();
			layoutParams.height = itemHeight;
			
			String lineTitle = message.getTitle();
			String lineOne = message.getPlace();
			// The title is appended after a tab only when present, so lineOne is just the place
			// when there is no title.
			if(!TextUtils.isEmpty(lineTitle)) {
				lineOne = lineOne+"\t"+lineTitle;
			}
			
			// The first line's paint measures all three lines, so the split assumes they share one
			// text size.
			Paint paint = holder.themeOneText.getPaint();
			// breakText returns how many leading characters fit in the width. For a 30-character
			// lineOne where 14 fit, str1 gets characters 0 to 13 and str3 the remaining 16.
			int firstBreak = paint.breakText(lineOne,true,lineOneWidth, null);
			String str1 = lineOne.substring(0,firstBreak);
			String str3 = lineOne.substring(firstBreak,lineOne.length());
			breakIndex = paint.breakText(str3, true, lineWidth, null);
			// If everything left fits in one lineWidth line, the card uses two lines and hides the
			// third container.
			if(breakIndex == str3.length()) {
				holder.themeThreeContainer.setVisibility(View.GONE);
				String str2 = str3.substring(0, breakIndex);
				holder.themeTwoText.setMaxWidth(lineWidth);
				holder.themeOneText.setMaxWidth(lineOneWidth);
				holder.themeOneText.setText(str1);
				holder.themeTwoText.setText(str2);
			}else if(breakIndex < str3.length()) {
				holder.themeThreeContainer.setVisibility(View.VISIBLE);
				breakIndex = paint.breakText(str3, true, lineWidth+extraWidth, null);
				String str2 = str3.substring(0, breakIndex);
				String str4 = str3.substring(breakIndex,str3.length());
				
				holder.themeTwoText.setMaxWidth(lineWidth+extraWidth);
				holder.themeOneText.setMaxWidth(lineOneWidth);
				holder.themeThreeText.setMaxWidth(lineWidth+extraWidth);
				holder.themeOneText.setText(str1);
				holder.themeTwoText.setText(str2);
				holder.themeThreeText.setText(str4);
			}
			
			holder.nickNameText.setText(message.getPartner().getNickname());
			
			// The audit label shows only when the visits value is exactly 1.
			holder.auditText.setVisibility(message.getVisits() == 1 ? View.VISIBLE : View.GONE);
			int age = message.getPartner().getAge();
			holder.ageText.setText(String.valueOf(age));
			
			// A sex value of 0 selects the woman background and icon; any other value selects the
			// man ones.
			if (message.getPartner().getSex() == 0) {
				holder.sketchBg.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
				holder.sexImage.setImageResource(R.drawable.icon_sex_woman);
			} else {
				holder.sketchBg.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
				holder.sexImage.setImageResource(R.drawable.icon_sex_man);
			}
			
			if (message.getPartner().getVipLevel() > 0) {
				holder.vipLevelImage.setVisibility(View.VISIBLE);
				holder.vipLevelImage.setBackgroundResource(R.drawable.vip_label_vip);
			} else {
				holder.vipLevelImage.setVisibility(View.GONE);
			}

			// A non-null tag index is used directly as an index into the shared temperament label
			// array.
			if(message.getPartner().getTagIndex() != null) {
				 String tag = MyApplication.temperamentLabels[message.getPartner().getTagIndex()];
				holder.tagText.setText(tag);
				holder.tagText.setVisibility(View.VISIBLE);
			}else {
				holder.tagText.setVisibility(View.GONE);
			}
			
			// The date is formatted with a weekday, then a looked-up suffix is added for join
			// types 1 to 5; join type 0 uses a separate two-pattern format instead of the suffix.
			String doDate = DateUtils.formatDateWithWeekday(message.getDate(), StringLookup.lookup(""), null);
			if(message.getJoinType() == 1) {
				holder.timeText.setText(doDate+StringLookup.lookup(""));
			}else if(message.getJoinType() == 2) {
				holder.timeText.setText(doDate+StringLookup.lookup(""));
			}else if(message.getJoinType() == 3) {
				holder.timeText.setText(doDate+StringLookup.lookup(""));
			}else if(message.getJoinType() == 4) {
				holder.timeText.setText(doDate+StringLookup.lookup(""));
			}else if(message.getJoinType() == 5) {
				holder.timeText.setText(doDate+StringLookup.lookup(""));
			}else if(message.getJoinType() == 0) {
				holder.timeText.setText(DateUtils.formatDateWithWeekday(message.getDate(), StringLookup.lookup(""), StringLookup.lookup("")));
			}
			// A nonzero appointTime is treated as a theme id: the address gets a highlighted style
			// and the message layout opens that theme's detail page. With zero, the listener is
			// cleared so a recycled view cannot open another row's theme.
			if(message.getAppointTime() != 0) {
				holder.addressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
				holder.addressText.setTextColor(Color.parseColor(StringLookup.lookup("")));
				ThemeClickListener themelistener = new ThemeClickListener(message.getAppointTime());
				
				holder.msgLayout.setOnClickListener(themelistener);
			}else {
				holder.addressText.setBackgroundResource(0);
				holder.addressText.setTextColor(Color.parseColor(StringLookup.lookup("")));
				holder.msgLayout.setOnClickListener(null);
			}
			holder.addressText.setText(message.getContent());
			holder.doWhatText.setText(message.getRemark2());
			
			// A price of exactly 0.0 hides the gold badge and uses the plain backgrounds;
			// otherwise the price is shown via longValue, which drops the fraction, so 12.9 shows
			// as 12.
			if(message.getPrice() == 0.0) {
				holder.goldNumBg.setVisibility(View.GONE);
				holder.bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.meet_tag_bg));
				holder.outLayout.setBackgroundResource(R.drawable.appointment_top_bg);
			}else {
				String goldNumTxt = String.format(context.getResources().getString(R.string.date_goldNum), message.getPrice().longValue()+"");
				holder.goldNumText.setText(goldNumTxt);
				holder.goldNumBg.setVisibility(View.VISIBLE);
				holder.bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.vifrification));
				holder.outLayout.setBackgroundResource(R.drawable.appointment_top_gold_bg);
			}
			
			Double distance = message.getPartner().getDistance();
			Double distances = 0.0;
			// A null or NaN distance shows as 0.0. Otherwise the value is divided by 1000,
			// formatted by CommonUtils.formatNumber and parsed back to a Double for the format
			// string.
			if(!(distance == null || Double.isNaN(distance))){
				distances = Double.valueOf(CommonUtils.formatNumber(distance/1000));
			}
			String distence = String.format(context.getResources().getString(R.string.sponor_distance), distances);
			holder.distanceText.setText(distence);
			// The extra icon shows only for partners whose user type is 5.
			if(message.getPartner().getUserType() == 5) {
				holder.iconImage.setVisibility(View.VISIBLE);
			}else {
				holder.iconImage.setVisibility(View.GONE);
			}
			
			// The browse and comment counters show the payType and payStatus fields as plain
			// numbers.
			holder.browseNumText.setText(""+message.getPayType());
			// Any ageMax above 10 is replaced by a looked-up label instead of the number.
			if(message.getAgeMax() > 10) {
				holder.replyNumText.setText(StringLookup.lookup(""));
			}else {
				holder.replyNumText.setText(""+message.getAgeMax());
			}
			holder.commentsNumText.setText(""+message.getPayStatus());
			imageUrl = CommonUtils.ensureScheme(message.getPartner().getHeadImage());
			
			holder.headImage.setImageURI(Uri.parse(imageUrl));
			// The partner's user id is saved under a preference key before the activity starts.
			// The intent carries no extras, so preferences are the only thing passing the id
			// across.
			holder.headImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PrefUtils.saveLong(StringLookup.lookup(""), message.getPartner().getUserId());
					Intent intent = new Intent(context, OthersHomeActivity.class);
					context.startActivity(intent);
				}
			});
			
			//首次加载时，由第一项通知 handler
			if(PrefUtils.loadBooleanOr(StringLookup.lookup(""), true)) {
				// Only the row at position 0 posts message 1, and only while the preference flag
				// is true (true when unset); nothing here clears the flag.
				if(position == 0) {
					handler.obtainMessage(1).sendToTarget();}
			}
			break;
		case TYPE_THEME:
			List<DateTheme> dateThemes = message.getDateThemes(); 
			// A theme row with a null or empty theme list is hidden rather than removed, so it
			// still takes a position in the list.
			if (dateThemes != null && dateThemes.size() > 0) {
				convertView.setVisibility(View.VISIBLE);
				
				// Keeps the carousel at a 672:312 aspect ratio over the screen width minus a
				// scaled margin. For example, (1080 - 40) * 312 / 672 = 482 px after integer
				// division.
				themeHolder.themeContainer.getLayoutParams().height = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.scale(20)) * 312 / 672;
				
				// A new pager adapter is built on every bind, and the pager is reset to the first
				// page, so a recycled carousel never keeps another row's page.
				DateThemePagerAdapter adapter = new DateThemePagerAdapter(context, handler, dateThemes);
				themeHolder.themePager.setAdapter(adapter);
				themeHolder.themePager.setCurrentItem(0);
				final int pageCount = dateThemes.size();
				// Dots appear only with more than one page. The page listener is given the dots
				// created for this bind, so it matches the current page count.
				if (pageCount > 1) {
					themeHolder.dotsLayout.setVisibility(View.VISIBLE);
					themeHolder.themePager.setOnPageChangeListener(new DotPageListener(pageCount, 
							createDots(pageCount, themeHolder.dotsLayout)));
				} else {
					themeHolder.dotsLayout.setVisibility(View.GONE);
				}
			} else {
				convertView.setVisibility(View.GONE);
			}
			break;
			
		case TYPE_AD:
			// Ads are bound field by field: the title is loaded as the image URL, the content as
			// the name and the remark as the description, each only when non-empty.
			final Ad ad = message.getAd();
			
			if (ad != null) {
				convertView.setVisibility(View.VISIBLE);
				
				if (!TextUtils.isEmpty(ad.getTitle())) {
					adHolder.adImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(ad.getTitle())));
				}
				if (!TextUtils.isEmpty(ad.getContent())) {
					adHolder.adName.setText(ad.getContent());
				}
				if (!TextUtils.isEmpty(ad.getRemark())) {
					adHolder.adDescription.setText(ad.getRemark());
				}
				
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// An ad click posts message 37 with the Ad object as obj.
						handler.obtainMessage(37, ad).sendToTarget();
					}
				});
			} else {
				convertView.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}

		return convertView;
	}
	
	/**
	 * Clears the layout first, so a recycled carousel does not pile up dots from earlier binds. It
	 * then adds one dot per page with the first one focused, and returns the dots in page order
	 * for DotPageListener to index. Width and height use the scale helper, while the 8 px side
	 * margins are raw pixels.
	 */
	private List<ImageView> createDots(int pageCount, LinearLayout dotsLayout) {
		List<ImageView> dots = new ArrayList<ImageView>();
		dotsLayout.removeAllViews();
		int dotWidth = MyApplication.deviceInfo.scale(6);
		for (int i = 0; i < pageCount; i++) {
			ImageView dot = new ImageView(context);
			if (i == 0) {
				dot.setImageResource(R.drawable.home_dot_focused);
			} else {
				dot.setImageResource(R.drawable.home_dot_normal);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(8, 0, 8, 0);
            layoutParams.width = dotWidth;
            layoutParams.height = dotWidth;
            dot.setLayoutParams(layoutParams);
            dotsLayout.addView(dot);
            dots.add(dot);
		}
		
		return dots;
	}
	
	/**
	 * Keeps the dot row in step with the pager; only page selection matters, so the scroll
	 * callbacks do nothing.
	 */
	class DotPageListener implements ViewPager.OnPageChangeListener {
		int pageCount;
		List<ImageView> dots;
		
		public DotPageListener(int pageCount, List<ImageView> dots) {
			this.pageCount = pageCount;
			this.dots = dots;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		/**
		 * Expects dots to hold at least pageCount entries in page order; the selected dot is set
		 * focused and every other dot is reset to normal.
		 */
		@Override
		public void onPageSelected(int position) {
			dots.get(position).setImageResource(R.drawable.home_dot_focused);
			
			for (int i = 0; i < pageCount; i++) {
				if (i != position) {
					dots.get(i).setImageResource(R.drawable.home_dot_normal);
				}
			}
		}
	}
	
	/**
	 * Holder stored in the tag of theme carousel rows.
	 */
	class ThemeHolder {
		private RelativeLayout themeContainer;
		private ViewPager themePager;
		private LinearLayout dotsLayout;
	}
	
	/**
	 * Holder stored in the tag of ordinary card rows; getView reads its fields directly, including
	 * the private ones, since it is nested in the adapter.
	 */
	public static class ItemHolder {  
		public LinearLayout outLayout;
		public SimpleDraweeView headImage;
		public TextView nickNameText;
		public RelativeLayout outRelative;
		private TextView auditText;
		public TextView themeOneText;
		public TextView themeTwoText;
		public TextView themeThreeText;
		public RelativeLayout bottomLayout;
		private LinearLayout sketchBg;
		public TextView timeText;
		public TextView addressText; 
		public TextView doWhatText; 
		public TextView goldNumText; 
		public TextView replyNumText;  
		private ImageView sexImage;
		private TextView ageText;
		private ImageView vipLevelImage;
		private TextView distanceText;
		private ImageView carImage;
		public ImageView carThreeImage;
		private TextView browseNumText;
		private TextView commentsNumText;
		private RatingBar ratingBar;
		private RatingBar lowRatingBar;
		private LinearLayout goldNumBg; 
		private LinearLayout hasVideoLayout;
		private RelativeLayout dateImageContainer;
		private  SimpleDraweeView dateImage;
		public TextView contentText;
		public LinearLayout contentLayout;
		public LinearLayout themeThreeContainer;
		private LinearLayout msgLayout;
		
		public TextView tagText;
		//约会按钮
		private LinearLayout dateButton;
		private TextView dateButtonText;
		/** 用户类型为 5 时显示 */
		private ImageView iconImage;
	}
	
	/**
	 * Holder stored in the tag of ad rows.
	 */
	class AdHolder {
		private SimpleDraweeView adImage;
		private TextView adName;
		private TextView adDescription;
	}
	
	/**
	 * A null list keeps the current data, but the list is still told to refresh.
	 */
	public void setMessages(List<AppointmentMessage> messages) {
		if(messages!=null) {
			this.messages = messages;
		}
		this.notifyDataSetChanged();
	}
	
	
	/**
	 * Opens the theme detail screen, passing the theme id converted to a string under a looked-up
	 * extra key.
	 */
	class ThemeClickListener implements OnClickListener {
		long themeId = 0;
		
		public ThemeClickListener(long themeId) {
			this.themeId = themeId;
		}

		@Override
		public void onClick(View v) {
			ActivityLauncher.startActivityWithSerializable(context, 
					DateThemeDetailActivity.class, StringLookup.lookup(""), this.themeId + "");
		}
	}
	
	/**
	 * 刷新列表
	 */
	public void refreshItem(int index) {
		// Checks only that the index is below the list size, then refreshes the whole list rather
		// than a single row; a negative index also passes.
		if(messages != null && messages.size() >= index+1) {
			this.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Returns the unwrapped pixel width of the text as drawn with the given TextView's paint,
	 * ignoring any line breaks the view would apply.
	 */
	public float measureTextWidth(TextView tv, String text) {
        TextPaint textPaint = tv.getPaint();
        return textPaint.measureText(text);
	}
}
