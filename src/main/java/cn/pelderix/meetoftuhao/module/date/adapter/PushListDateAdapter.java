/*
 * Renders each AppointmentMessage from a paged list as a date-list row. The base PageListAdapter
 * supplies the items, using getPageUrl, getCacheName and getUniqueKey (the group id). getView
 * resets the recyclable views, then sets the date button's text and background from the gender
 * limit or order number. It splits the place and title text across up to three TextViews by
 * measuring with Paint.breakText, and fills partner details: age, sex, VIP, tag, rating and
 * distance, plus price styling and counters. The date button posts message 36 with the position to
 * the handler. A row tap stores the group and partner ids in preferences and opens
 * DetailTestActivitiy. A nonzero appointTime makes the message area open the theme detail page
 * through ThemeClickListener.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.FrameActivity;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.log.Logger;
import frame.log.PrefUtils;

import java.io.Serializable;

/**
 * 推荐约(约会的列表)
 */
public class PushListDateAdapter extends PageListAdapter<AppointmentMessage> implements Serializable{
	/**
	 * Field initializers run after the superclass constructor, so this reads the context that
	 * PageListAdapter set.
	 */
	private LayoutInflater inflater=LayoutInflater.from(context);
	private String avatarUrl;
	private FrameActivity activity;
	/**
	 * Reset to 164dp, converted to pixels, in every getView call and applied as the fixed row
	 * height.
	 */
	private int itemHeight;
	private float textWidth;
	private  Handler handler;
	private int screenWidth;
	private int contentWidth;
	private int extraOffset ;//额外偏移量
	private int breakCount;
	public PushListDateAdapter(Activity activity, PageList<AppointmentMessage> mPageList, String cacheName) {
		super(activity, mPageList, cacheName);
		// Callers must pass a FrameActivity; the cast throws ClassCastException otherwise.
		this.activity = (FrameActivity) activity;
		this.screenWidth  = MyApplication.deviceInfo.width;
		this.contentWidth = MyApplication.deviceInfo.height*(MyApplication.deviceInfo.dpToPx(90)/288);
		this.extraOffset = screenWidth*(2/1000);
	}

	/**
	 * Only this constructor sets the handler that the date button's click posts to.
	 */
	public PushListDateAdapter(Activity activity, PageList<AppointmentMessage> mPageList, String cacheName,Handler handler) {
		super(activity, mPageList, cacheName);
		this.activity = (FrameActivity) activity;
		this.screenWidth  = MyApplication.deviceInfo.width;
		this.contentWidth = MyApplication.deviceInfo.height*(MyApplication.deviceInfo.dpToPx(90)/288);
		this.extraOffset = screenWidth*(2/1000);
		this.handler = handler;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder ;
		// Views are looked up once per inflated row and kept in the ViewHolder tag, so recycled
		// rows reuse them.
		if (convertView==null) {
			convertView = this.inflater.inflate(R.layout.yh_date_list_item, null);

			holder = new ViewHolder();

			holder.msgLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_msg_ll);
			holder.tagText = (TextView) convertView.findViewById(R.id.dateList_item_tag);
			holder.outLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_out_ll);
			holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.dateList_item_head_img);
			holder.nicknameText = (TextView) convertView.findViewById(R.id.dateList_item_nickName_tx);
			holder.auditText = (TextView) convertView.findViewById(R.id.dateList_item_audit_tv);//通过审核
			holder.themeOneText = (TextView) convertView.findViewById(R.id.dateList_item_theme_one_tx);
			holder.themeTwoText = (TextView) convertView.findViewById(R.id.dateList_item_theme_two_tx);
			holder.timeText = (TextView) convertView.findViewById(R.id.dateList_item_time_tx);
			holder.addressText = (TextView) convertView.findViewById(R.id.dateList_item_adress_tx);
			holder.doWhatText = (TextView) convertView.findViewById(R.id.dateList_item_doWhat_tx);
			holder.goldNumText = (TextView) convertView.findViewById(R.id.dateList_item_goldNum_tx);
			holder.replyNumText = (TextView) convertView.findViewById(R.id.dateList_item_replyNum_tx);
			holder.sexImage = (ImageView) convertView.findViewById(R.id.dateList_item_sex_img);
			holder.ageText = (TextView) convertView.findViewById(R.id.dateList_item_age_tx);
			holder.vipImage = (ImageView) convertView.findViewById(R.id.dateList_item_vipLevel_img);
			holder.distanceText = (TextView) convertView.findViewById(R.id.dateList_item_distance_tx);
			holder.carImage = (ImageView) convertView.findViewById(R.id.dateList_item_car_img);
			holder.browseNumText = (TextView) convertView.findViewById(R.id.dateList_item_browseNum);
			holder.commentsNumText = (TextView) convertView.findViewById(R.id.dateList_item_commentsNum);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.dateList_item_rb);
			holder.lowRatingBar = (RatingBar) convertView.findViewById(R.id.dateList_item_low_rb);
			
			holder.sketchBg = (LinearLayout) convertView.findViewById(R.id.dateList_item_sketch_bg_fbg);
			holder.goldNumBg = (LinearLayout) convertView.findViewById(R.id.dateList_item_goldNum_bg_ll);
			holder.videoLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_hasvideo_ly);
			holder.dateImgLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_dateImg_rl);
			holder.dateImage = (SimpleDraweeView) convertView.findViewById(R.id.dateList_item_date_img);
			holder.contentText = (TextView) convertView.findViewById(R.id.dateList_item_content_tx);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_content_ll);
			holder.outRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_out_rl);
			holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_bottom_rl);
			holder.themeThreeText = (TextView) convertView.findViewById(R.id.dateList_item_theme_three_tx);
			holder.carThreeImage = (ImageView) convertView.findViewById(R.id.dateList_item_car_three_img);
			holder.dateBtn = (LinearLayout) convertView.findViewById(R.id.dateList_item_date_btn_new);
			holder.dateBtnText = (TextView) convertView.findViewById(R.id.dateList_item_date_text_new);
			
			holder.themeThreeLayout = (LinearLayout) convertView.findViewById(R.id.date_Theme_three_global_ll);
			
			RelativeLayout.LayoutParams lp  = new RelativeLayout.LayoutParams(contentWidth,RelativeLayout.LayoutParams.MATCH_PARENT);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AppointmentMessage message = getPageItem(position);
		// The button is made visible first because a recycled row may still be GONE from its
		// previous item; the checks below hide it again when needed.
		holder.dateBtn.setVisibility(View.VISIBLE);
		//自已发布 关闭 抢
		if(message.getPartner().getUserId().longValue()==MyApplication.currentUser.getUserId().longValue()){
			holder.dateBtn.setVisibility(View.GONE);
		}
		// A gender limit of 1 takes precedence over the order number and always gets the
		// disabled-style background.
		if(message.getGenderLimit()!=null&&message.getGenderLimit()==1){
			holder.dateBtnText.setText(StringLookup.lookup(""));
			holder.dateBtn.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
		}else if(message.getOrderNo() != null ) {

			// Order 0 alone gets the active button drawable, and 1 to 6 get the disabled one. A
			// value outside 0–6 sets neither text nor background, so the row keeps the values from
			// its previous bind.
			switch (message.getOrderNo()) {
				case 0:
					holder.dateBtnText.setText(StringLookup.lookup(""));
					holder.dateBtn.setBackgroundResource(R.drawable.x_yh_date_listitem_btn);
					break;
				case 1:
					holder.dateBtnText.setText(StringLookup.lookup(""));
					holder.dateBtn.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
					break;
				case 2:
					holder.dateBtnText.setText(StringLookup.lookup(""));
					holder.dateBtn.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
					break;
				case 3:
					holder.dateBtnText.setText(StringLookup.lookup(""));
					holder.dateBtn.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
					break;
				case 4:
				case 5:
				case 6:
					holder.dateBtnText.setText(StringLookup.lookup(""));
					holder.dateBtn.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
					break;
			}
		} else {//关闭抢单按钮
			holder.dateBtn.setVisibility(View.GONE);
		}
		// Listeners are reattached on every bind so they capture this row's position and message
		// instead of those of an earlier item.
		holder.dateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
				handler.obtainMessage(36, position).sendToTarget();
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(context, DetailTestActivitiy.class);

				// The group id and partner id are saved to preferences before the detail activity
				// starts; the intent carries no extras.
				PrefUtils.saveLong(StringLookup.lookup(""), message.getGroupId());
				PrefUtils.saveLong(StringLookup.lookup(""), message.getPartner().getUserId());
				PrefUtils.saveString(StringLookup.lookup(""), StringLookup.lookup(""));
				context.startActivity(intent);
			}
		});

		//是否有视频时间
		if (message.getJoinCount() == 1) {
			holder.videoLayout.setVisibility(View.VISIBLE);
		}else{
			holder.videoLayout.setVisibility(View.GONE);
		}

		//显示活动照片
		String joinCount = message.getEndTime();
		// The string is passed through CommonUtils.ensureScheme and loaded into dateImage as a
		// URI. A null value hides the whole image block.
		if(joinCount!=null){
			holder.dateImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(joinCount)));
			holder.dateImgLayout.setVisibility(View.VISIBLE);
		}else{
			holder.dateImgLayout.setVisibility(View.GONE);
		}

		message.getHeightMin();

		holder.doWhatText.setText(message.getPhoto());

        textWidth = measureText2( holder.doWhatText,message.getPhoto());

		// This is the space left for the first theme line once the measured doWhat text and 174dp
		// of fixed content are subtracted. Example: on a 1080px screen where dpToPx(174) gives 522
		// and the doWhat text measures 120px, width is 438.
		int width = (int) (screenWidth-textWidth-MyApplication.deviceInfo.dpToPx(174));//内容最大宽度
		int width2 = (int) (screenWidth-(MyApplication.deviceInfo.dpToPx(166)));//第二最大行最大宽度
		// With density 3, this gives 164 * 3 + 0.5 = 492.5, truncated to 492px.
		itemHeight = dpToPx(context, 164);
		holder.outRelativeLayout.getLayoutParams().height = itemHeight;

		String themeText1 = message.getTitle();
		String address = message.getPlace();
		// The title is appended after a tab only when it is non-empty; otherwise just the place is
		// split.
		if(!TextUtils.isEmpty(themeText1)){
			address = address + "\t" + themeText1;
		}
		Paint paint = holder.themeOneText.getPaint();
		// breakText returns how many leading characters fit in width. firstStr takes those
		// characters and secondStr takes the rest, which may be empty. Example: 30 characters with
		// 12 fitting gives 12 and 18.
		int breakText = paint.breakText(address, true, width, null);
		String firstStr = address.substring(0, breakText);
		String secondStr = address.substring(breakText, address.length());

		breakCount = paint.breakText(secondStr, true, width2+extraOffset, null);
		// If all of secondStr fits within width2 plus extraOffset (an empty remainder included),
		// two lines are enough and the third line is hidden. Here firstStr_two equals the whole of
		// secondStr.
		if(breakCount == secondStr.length()){//关闭第三行的主题框
			holder.themeThreeLayout.setVisibility(View.GONE);
			String firstStr_two = secondStr.substring(0, breakCount);

			holder.themeTwoText.setMaxWidth(width2);
			holder.themeOneText.setMaxWidth(width);

			holder.themeOneText.setText(firstStr);
			holder.themeTwoText.setText(firstStr_two);
		}else if(breakCount<secondStr.length()){
			holder.themeThreeLayout.setVisibility(View.VISIBLE);
			breakCount = paint.breakText(secondStr, true, width2+extraOffset, null);
			String secondStr_two = secondStr.substring(0, breakCount);
			String thirdStr = secondStr.substring(breakCount, secondStr.length());

			// In the three-line case, the second and third boxes get width2 plus extraOffset; in
			// the two-line case, the second box gets width2 only.
			holder.themeTwoText.setMaxWidth(width2+extraOffset);
			holder.themeOneText.setMaxWidth(width);
			holder.themeThreeText.setMaxWidth(width2+extraOffset);

			holder.themeOneText.setText(firstStr);
			holder.themeTwoText.setText(secondStr_two);
			holder.themeThreeText.setText(thirdStr);
		}
		
		
		holder.nicknameText.setText(message.getPartner().getNickname());

		// A visits value of 1 shows the audit label; any other value hides it.
		if(message.getVisits() ==1)//通过审核
			holder.auditText.setVisibility(View.VISIBLE);
		else
			holder.auditText.setVisibility(View.GONE);

			//年龄
		int age = message.getPartner().getAge();
		holder.ageText.setText(String.valueOf(age));
			//性别
		if(message.getPartner().getSex()==0){
			holder.sketchBg.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			holder.sexImage.setImageResource(R.drawable.icon_sex_woman);
		}else{
			holder.sketchBg.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			holder.sexImage.setImageResource(R.drawable.icon_sex_man);
		}


		//vip等级
		if(message.getPartner()
				.getVipLevel()>0){
			holder.vipImage.setVisibility(View.VISIBLE);
			holder.vipImage.setBackgroundResource(R.drawable.vip_label_vip);
		}else{
			holder.vipImage.setVisibility(View.GONE);
		}
		if(message.getPartner().getTagIndex()!=null){
			// tagIndex is used directly as an index into MyApplication.temperamentLabels.
			String des = MyApplication.temperamentLabels[message.getPartner().getTagIndex()]; 
			holder.tagText.setText(des);
		}else{
			holder.tagText.setVisibility(View.GONE);
		}
		
		String Time = DateUtils.formatDateWithWeekday(message.getDate(), StringLookup.lookup(""), null);
		// Join types 1–5 append a lookup suffix to the formatted date. Type 0 uses a different
		// format call with a third argument. Any other type leaves the time text from the previous
		// bind.
		if(message.getJoinType() == 1){
			holder.timeText.setText(Time+StringLookup.lookup(""));
		}else if(message.getJoinType() == 2){
			holder.timeText.setText(Time+StringLookup.lookup(""));
		}else if(message.getJoinType() == 3){
			holder.timeText.setText(Time+StringLookup.lookup(""));
		}else if(message.getJoinType() == 4){
			holder.timeText.setText(Time+StringLookup.lookup(""));
		}else if(message.getJoinType() == 5){
			holder.timeText.setText(Time+StringLookup.lookup(""));
		}else if(message.getJoinType() == 0){
			holder.timeText.setText(DateUtils.formatDateWithWeekday(message.getDate(), StringLookup.lookup(""), StringLookup.lookup("")));
		}
		 Logger.log(StringLookup.lookup(""), StringLookup.lookup("")+message.getAppointTime());
		// A nonzero appointTime is styled as a tappable theme and passed to ThemeClickListener as
		// the theme id. Zero clears the background and the listener so a recycled row stops
		// opening the previous item's theme.
		if(message.getAppointTime()!=0){
			//内容添加背景
			holder.addressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			holder.addressText.setTextColor(Color.parseColor(StringLookup.lookup("")));
			ThemeClickListener themeClickListener = new ThemeClickListener(message.getAppointTime());
			holder.msgLayout.setOnClickListener(themeClickListener);
		}else{
			holder.addressText.setBackgroundResource(0);
			holder.addressText.setTextColor(Color.parseColor(StringLookup.lookup("")));
			holder.msgLayout.setOnClickListener(null);
		}
		holder.addressText.setText(message.getContent());
		
		//金币
		if(message.getPrice()==0){
			holder.goldNumBg.setVisibility(View.GONE);
			holder.bottomLayout.setBackgroundColor(activity.getResources().getColor(R.color.meet_tag_bg));
			holder.outLayout.setBackgroundResource(R.drawable.appointment_top_bg);
		}else{
			String goldNumStr = String.format((activity.getResources().getString(R.string.date_goldNum)),""+message.getPrice().longValue());
			holder.goldNumText.setText(goldNumStr);
			holder.goldNumBg.setVisibility(View.VISIBLE);
			holder.bottomLayout.setBackgroundColor(activity.getResources().getColor(R.color.vifrification));
			holder.outLayout.setBackgroundResource(R.drawable.appointment_top_gold_bg);
		}
		
		//距离
		String format = String.format((activity.getResources().getString(R.string.sponor_distance)),formatDistance(message.getPartner().getDistance()));
		holder.distanceText.setText(format);

		int sponorRank = message.getPartner().getRank();
		// A rank of 0 is raised to 1 so at least one star shows. A nonnegative rank fills a 5-star
		// bar. A negative rank uses the low bar with |rank| stars, all filled. Example: -2 gives 2
		// of 2 stars.
		if(sponorRank==0){
			sponorRank = 1;
		}
		if(sponorRank>=0){
			holder.ratingBar.setVisibility(View.VISIBLE);
			holder.lowRatingBar.setVisibility(View.GONE);
			holder.ratingBar.setNumStars(5);
			holder.ratingBar.setRating(sponorRank);
		}else{
			holder.ratingBar.setVisibility(View.GONE);
			holder.lowRatingBar.setVisibility(View.VISIBLE);
			holder.lowRatingBar.setNumStars(Math.abs(sponorRank));
			holder.lowRatingBar.setRating(Math.abs(sponorRank));
		}
		

		//浏览数
		holder.browseNumText.setText(""+message.getPayType());
		//回复数
		if(message.getAgeMax()>10){
			holder.replyNumText.setText(StringLookup.lookup(""));
		}else{
			holder.replyNumText.setText(""+message.getAgeMax());
		}
		//评论数
		holder.commentsNumText.setText(""+message.getPayStatus());
		//显示头像
		avatarUrl = CommonUtils.ensureScheme(message.getPartner().getAvatar());
		holder.headImage.setImageURI(Uri.parse(avatarUrl));

		return convertView;
	}


	public static class ViewHolder {
		private LinearLayout dateBtn;//抢单
		public LinearLayout themeThreeLayout;

		private TextView dateBtnText;
		private RatingBar ratingBar;
		private RatingBar lowRatingBar;
		private TextView auditText;	//通过审核

		private LinearLayout goldNumBg;
		private LinearLayout videoLayout;
		private LinearLayout msgLayout;
		private LinearLayout sketchBg;
		public TextView tagText;//dateList_item_tag
		private LinearLayout outLayout;//dateList_item_out_ll 整体
		
		public SimpleDraweeView headImage;
		public TextView themeOneText;
		public TextView themeTwoText;
		public TextView themeThreeText;
		public TextView nicknameText;//昵称
		public TextView timeText;
		public TextView addressText;
		public TextView doWhatText;
		public TextView goldNumText;
		public TextView replyNumText;
		private ImageView sexImage;
		private TextView ageText;
		private ImageView vipImage;
		private ImageView carImage;
		public ImageView carThreeImage;
		private TextView distanceText;
		private RelativeLayout dateImgLayout;
		private SimpleDraweeView dateImage;
		private TextView browseNumText;
		private TextView commentsNumText;
		public TextView contentText;
		public RelativeLayout outRelativeLayout ;
		private RelativeLayout bottomLayout;
		public LinearLayout contentLayout;
		
	}
	
    @Override
    public String getCacheName() {
        return getPageList().cacheName;
    }

    @Override
    public String getPageUrl() {
        return StringLookup.lookup("");
    }
    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds positive
     * results to the nearest pixel.
     */
    public int dpToPx(Context context, float dp) {  
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);  
    }
    /**
     * 根据距离 取得2位小数
     * @param distance 米
     *  @return 公里
     */
    private String formatDistance(Double distance){
    	 // Converts meters to kilometers and rounds to two decimals. Example: 1234 becomes 1.234,
    	 // then 123.4, rounded to 123, then divided to 1.23, shown as "1.23". An input of 1000
    	 // gives "1.0".
    	 double f = Double.valueOf(Math.round(Double.valueOf(distance / 1000) * 100)) / 100;
    	return String.valueOf(f);
    }
    


	@Override
	public String getUniqueKey(AppointmentMessage item) {
		// The group id, as decimal text, serves as the key for each item.
		return ""+item.getGroupId();
	}
	public float measureText2(TextView textView,String text)
    {
        // Returns the pixel width of the text drawn with this view's own paint, so the result
        // matches the view's font size.
        return textView.getPaint().measureText(text);
    }
	/**
     * 主题点击时间
     */
    class ThemeClickListener implements View.OnClickListener{
    	long themeId = 0;
    	
    	public ThemeClickListener(long groupId){
    		super();
    		this.themeId = groupId;
    	}

		@Override
		public void onClick(View v) {
			ActivityLauncher.startActivityWithSerializable(context, DateThemeDetailActivity.class, StringLookup.lookup(""), themeId+"");
		}
    }
}
