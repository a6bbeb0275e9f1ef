/*
 * Binds a paged list of DateBean items into rows of two cards each, with the left card at item
 * index row*2 and the right card at row*2+1. getCount halves the page list size, rounding up, and
 * getView fills both cards of one row from a ViewHolder cached in the row view's tag. For each
 * card it picks the icon, margin, status label and buttons from the item's status code. User
 * actions are not handled here: each card click, long click or button press posts a Message to the
 * Handler given at construction, with a code and the tapped DateBean as the message object. The
 * page list, cache name and page URL go to the PageListAdapter base class.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.DateBean;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.log.Logger;

/**
 * List positions seen by this adapter are row numbers, not item indexes, so item access always
 * goes through getPageItem with an index computed from the row.
 */
public class ReplyDateListAdapter extends PageListAdapter<DateBean> {
	private LayoutInflater inflater;
	/**
	 * Receives the cards' user actions as Messages: what 10 and 11 for the two status-8 buttons,
	 * 35 for a card tap, and 50 for a long press on statuses 0, 4 or 5, each with the DateBean as
	 * obj.
	 */
	private Handler handler;
	/**
	 * Kept for color resource lookups while binding rows.
	 */
	private Context context;
	/**
	 * Width of the default display in pixels, read once in the constructor.
	 */
	int screenWidth;
	/**
	 * Hands the context and page list to the base class, keeps the handler and context for
	 * binding, and builds the inflater once so new row views do not each create one.
	 */
	public ReplyDateListAdapter(Handler handler, Context context, PageList<DateBean> pageList) {
		super(context, pageList);
		this.handler = handler;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The WindowManager system service is fetched by a name from StringLookup and cast before
		// its default display is read.
		screenWidth = ((WindowManager) context.getSystemService(
                StringLookup.lookup(""))).getDefaultDisplay().getWidth(); 
	}
	
	/**
	 * Caches the child views of one inflated row so recycled rows skip findViewById. Fields
	 * without the right prefix belong to the left card and right-prefixed fields to the right
	 * card, the two sets mirroring each other.
	 */
	public class ViewHolder {
		RelativeLayout outerLayout;
		LinearLayout dateStatusLayout;
		ImageView dateStatusImage;
		TextView dateStatusText;
		TextView themeText;
		TextView timeText;
		TextView addressText;
		TextView confirmAmText;
		TextView missAmText;
		LinearLayout buttonLayout;
		TextView dateTypeText;
		
		RelativeLayout rightLayout;
		LinearLayout rightDateStatusLayout;
		ImageView rightDateStatusImage;
		TextView rightDateStatusText;
		TextView rightThemeText;
		TextView rightTimeText;
		TextView rightAddressText;	
		TextView rightDateTypeText;
		TextView rightConfirmAmText;
		TextView rightMissAmText;
		LinearLayout rightButtonLayout;
}

	/**
	 * Fills the left card from item row*2 and, when it exists, the right card from item row*2+1.
	 * Row views are recycled, so every listener is assigned again here and points at the items of
	 * the current row, replacing the listeners of whatever row the view showed before.
	 */
	@Override
	public View getView(int row, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no recycled row to reuse, so one is inflated and its
		// views are looked up once into a new ViewHolder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yh_date_replydatelist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.outerLayout = (RelativeLayout) convertView.findViewById(R.id.replydateList_item_outer_rl);
			viewHolder.dateStatusLayout = (LinearLayout) convertView.findViewById(R.id.yh_replydateList_item_date_status_Ly);
			viewHolder.dateStatusImage = (ImageView) convertView.findViewById(R.id.yh_replydateList_item_date_status_img);
			viewHolder.dateStatusText = (TextView) convertView.findViewById(R.id.yh_replydateList_item_date_status_tx);
			viewHolder.themeText = (TextView) convertView.findViewById(R.id.replydateList_item_theme_tx);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.replydateList_item_time_tx);
			viewHolder.addressText = (TextView) convertView.findViewById(R.id.replydateList_item_address_tx);
			viewHolder.confirmAmText = (TextView) convertView.findViewById(R.id.replydateList_item_confirm_am_tx);
			viewHolder.missAmText = (TextView) convertView.findViewById(R.id.replydateList_item_miss_am_tx);
			viewHolder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.replydateList_item_btn_ll);
			viewHolder.dateTypeText = (TextView) convertView.findViewById(R.id.yh_replydateList_item_date_type);
			
			viewHolder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.replydateList_item_right_rl);
			viewHolder.rightDateStatusLayout = (LinearLayout) convertView.findViewById(R.id.yh_replydateList_item_right_date_status_Ly);
			viewHolder.rightDateStatusImage = (ImageView) convertView.findViewById(R.id.yh_replydateList_item_right_date_status_img);
			viewHolder.rightDateStatusText = (TextView) convertView.findViewById(R.id.yh_replydateList_item_right_date_status_tx);
			viewHolder.rightThemeText = (TextView) convertView.findViewById(R.id.replydateList_item_right_theme_tx);
			viewHolder.rightTimeText = (TextView) convertView.findViewById(R.id.replydateList_item_right_time_tx);
			viewHolder.rightAddressText = (TextView) convertView.findViewById(R.id.replydateList_item_right_address_tx);
			viewHolder.rightDateTypeText = (TextView) convertView.findViewById(R.id.yh_replydateList_item_right_date_type);
			viewHolder.rightConfirmAmText = (TextView) convertView.findViewById(R.id.replydateList_item_right_confirm_am_tx);
			viewHolder.rightMissAmText = (TextView) convertView.findViewById(R.id.replydateList_item_right_miss_am_tx);
			viewHolder.rightButtonLayout = (LinearLayout) convertView.findViewById(R.id.replydateList_item_right_btn_ll);
			
			// The else branch reads this tag back whenever the list hands in a recycled row.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// each row shows two items side by side
		int position = row * 2;
		// position is advanced to the right item further down, so the left card's listeners
		// capture this fixed copy instead; for example row 3 gives leftPosition 6.
		final int leftPosition = position;
		//分类ICON
		if(getPageItem(position).getDate()!= null) {
			viewHolder.dateTypeText.setVisibility(View.VISIBLE);
			viewHolder.dateTypeText.setText(getPageItem(position).getDate().getTypeName());
		}else {
			viewHolder.dateTypeText.setVisibility(View.GONE);
		}
		//约会状态icon
		if(getPageItem(position).getStatus() == 0) {
			// Fresh LayoutParams are built in every branch, so only the margins set here apply to
			// the status block.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
			viewHolder.dateStatusLayout.setLayoutParams(layoutParams);
			viewHolder.dateStatusImage.setImageResource(MyApplication.categoryIconsAlt.get(getPageItem(position).getDate().getCategory()));
			viewHolder.dateStatusText.setText(StringLookup.lookup(""));
			viewHolder.dateStatusText.setTextColor(Color.parseColor(StringLookup.lookup("")));
			viewHolder.buttonLayout.setVisibility(View.GONE);
		}else if(getPageItem(position).getStatus() == 1) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(34), 0, 0);
			viewHolder.dateStatusLayout.setLayoutParams(layoutParams);
			viewHolder.dateStatusImage.setImageResource(MyApplication.categoryIconsAlt.get(getPageItem(position).getDate().getCategory()));
			viewHolder.dateStatusText.setText(StringLookup.lookup(""));
			viewHolder.dateStatusText.setTextColor(context.getResources().getColor(R.color.subject_color));
			viewHolder.buttonLayout.setVisibility(View.GONE);
		}else if(getPageItem(position).getStatus() == 3) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48), 0, 0);
			viewHolder.dateStatusLayout.setLayoutParams(layoutParams);
			viewHolder.dateStatusImage.setImageResource(MyApplication.categoryPressedIcons.get(getPageItem(position).getDate().getCategory()));
			viewHolder.dateStatusText.setText(StringLookup.lookup(""));
			viewHolder.dateStatusText.setTextColor(Color.parseColor(StringLookup.lookup("")));
			// Status 3 turns the confirm view into a plain label: new text and color, its click
			// listener removed, its background cleared with resource 0, and the second button
			// hidden.
			viewHolder.confirmAmText.setText(StringLookup.lookup(""));
			viewHolder.confirmAmText.setOnClickListener(null);
			viewHolder.confirmAmText.setTextColor(Color.parseColor(StringLookup.lookup("")));
			viewHolder.confirmAmText.setBackgroundResource(0);
			viewHolder.missAmText.setVisibility(View.GONE);
		}else if(getPageItem(position).getStatus() == 4) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48), 0, 0);
			viewHolder.dateStatusLayout.setLayoutParams(layoutParams);
			viewHolder.dateStatusImage.setImageResource(MyApplication.categoryPressedIcons.get(getPageItem(position).getDate().getCategory()));
			viewHolder.dateStatusText.setText(StringLookup.lookup(""));
			viewHolder.dateStatusText.setTextColor(Color.parseColor(StringLookup.lookup("")));
			viewHolder.buttonLayout.setVisibility(View.GONE);
		}else if(getPageItem(position).getStatus() == 5) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
			viewHolder.dateStatusLayout.setLayoutParams(layoutParams);
			viewHolder.dateStatusImage.setImageResource(MyApplication.categoryIconsAlt.get(getPageItem(position).getDate().getCategory()));
			viewHolder.dateStatusText.setText(StringLookup.lookup(""));
			viewHolder.dateStatusText.setTextColor(Color.parseColor(StringLookup.lookup("")));
			viewHolder.buttonLayout.setVisibility(View.GONE);
		}else if(getPageItem(position).getStatus() == 8) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
			viewHolder.dateStatusLayout.setLayoutParams(layoutParams);
			viewHolder.dateStatusImage.setImageResource(MyApplication.categoryIconsAlt.get(getPageItem(position).getDate().getCategory()));
			viewHolder.dateStatusText.setText(StringLookup.lookup(""));
			viewHolder.dateStatusText.setTextColor(Color.parseColor(StringLookup.lookup("")));
			// Status 8 is the only status here with live buttons: confirm gets the green
			// background and posts message 10, the other gets the white background and posts
			// message 11, each carrying this card's item.
			viewHolder.confirmAmText.setText(StringLookup.lookup(""));
			viewHolder.missAmText.setText(StringLookup.lookup(""));
			viewHolder.confirmAmText.setTextColor(Color.parseColor(StringLookup.lookup("")));
			viewHolder.missAmText.setTextColor(context.getResources().getColor(R.color.subject_color));
			viewHolder.confirmAmText.setBackgroundResource(R.drawable.manage_btn_green);
			viewHolder.missAmText.setBackgroundResource(R.drawable.manage_btn_white);
			viewHolder.confirmAmText.setOnClickListener(new View.OnClickListener() {//同意
				
				@Override
				public void onClick(View v) {
					handler.obtainMessage(10, getPageItem(leftPosition)).sendToTarget();
				}
			});
			viewHolder.missAmText.setOnClickListener(new View.OnClickListener() {//过滤
				
				@Override
				public void onClick(View v) {
					handler.obtainMessage(11, getPageItem(leftPosition)).sendToTarget();
				}
			});
		}else if(getPageItem(position).getStatus() == 9) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48), 0, 0);
			viewHolder.dateStatusLayout.setLayoutParams(layoutParams);
			viewHolder.dateStatusImage.setImageResource(MyApplication.categoryPressedIcons.get(getPageItem(position).getDate().getCategory()));
			viewHolder.dateStatusText.setText(StringLookup.lookup(""));
			viewHolder.dateStatusText.setTextColor(Color.parseColor(StringLookup.lookup("")));
			// Handled like status 3: the confirm view becomes a label with no listener and no
			// background, and the second button is hidden.
			viewHolder.confirmAmText.setText(StringLookup.lookup(""));
			viewHolder.confirmAmText.setBackgroundResource(0);
			viewHolder.confirmAmText.setOnClickListener(null);
			viewHolder.confirmAmText.setTextColor(Color.parseColor(StringLookup.lookup("")));
			viewHolder.missAmText.setVisibility(View.GONE);
		}
		//设置时间
		String dateTime = DateUtils.formatDateWithWeekday(getPageItem(position).getDate().getDateTime(),
				StringLookup.lookup(""), null);
		// Logs the formatted value with looked-up tag and prefix strings.
		Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + dateTime);
		if(getPageItem(position).getDate().getTimeSlot() == 1) {
			viewHolder.timeText.setText(dateTime + StringLookup.lookup(""));
		}else if(getPageItem(position).getDate().getTimeSlot() == 2) {
			viewHolder.timeText.setText(dateTime + StringLookup.lookup(""));
		}else if(getPageItem(position).getDate().getTimeSlot() == 3) {
			viewHolder.timeText.setText(dateTime + StringLookup.lookup(""));
		}else if(getPageItem(position).getDate().getTimeSlot() == 4) {
			viewHolder.timeText.setText(dateTime + StringLookup.lookup(""));
		}else if(getPageItem(position).getDate().getTimeSlot() == 5) {
			viewHolder.timeText.setText(dateTime + StringLookup.lookup(""));
		}else if(getPageItem(position).getDate().getTimeSlot() == 0) {
			viewHolder.timeText.setText(DateUtils.formatDateWithWeekday(getPageItem(position).getDate().getDateTime(),
					StringLookup.lookup(""), StringLookup.lookup("")));
		}
		//设置地点
		if(getPageItem(position).getDate().getBusinessAreaId() != 0) {//商圈地点
			// A nonzero business area id gets the boxed address background; zero clears the
			// background through resource 0. Both branches set a text color from a looked-up
			// string.
			viewHolder.addressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			viewHolder.addressText.setTextColor(Color.parseColor(StringLookup.lookup("")));
		}else {
			viewHolder.addressText.setBackgroundResource(0);
			viewHolder.addressText.setTextColor(Color.parseColor(StringLookup.lookup("")));
		}
		viewHolder.addressText.setText(getPageItem(position).getDate().getAddress());
		viewHolder.themeText.setText(getPageItem(position).getDate().getTheme());
		// Tapping the left card posts message 35 with its item regardless of status.
		viewHolder.outerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(35, getPageItem(leftPosition)).sendToTarget();
			}
		});
		viewHolder.outerLayout.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Only statuses 0, 4 and 5 post message 50; cases 0 and 4 share a body and case 5
				// repeats it. Returning false leaves the long press unconsumed.
				switch (getPageItem(leftPosition).getStatus()) {
				case 0:
				case 4:
					handler.obtainMessage(50, getPageItem(leftPosition)).sendToTarget();
					break;
				case 5:
					handler.obtainMessage(50, getPageItem(leftPosition)).sendToTarget();
					break;
				default:
					break;
				}
				return false;
			}
		});
		// Moves on to the right-hand item, for example from 6 to 7 for row 3.
		position ++;
		// With an odd item count the last row has no right item: 5 items give getCount 3, row 2
		// binds item 4 on the left, and position 5 >= 5 hides the right card. INVISIBLE, unlike
		// GONE, keeps the card's space in the layout.
		if(position >= pageList.size()) {
			viewHolder.rightLayout.setVisibility(View.INVISIBLE);
		}else {
			// Captured for the right card's listeners for the same reason as leftPosition.
			final int rightPosition = position;
			// Shown again explicitly because a recycled view may have been the last row of an
			// odd-sized list with this card hidden.
			viewHolder.rightLayout.setVisibility(View.VISIBLE);
			//分类ICON
			if(getPageItem(position).getDate()!= null) {
				viewHolder.rightDateTypeText.setVisibility(View.VISIBLE);
				viewHolder.rightDateTypeText.setText(getPageItem(position).getDate().getTypeName());
			}else {
				viewHolder.rightDateTypeText.setVisibility(View.GONE);
			}
			//约会状态icon
			if(getPageItem(position).getStatus() == 0) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
				viewHolder.rightDateStatusLayout.setLayoutParams(layoutParams);
				viewHolder.rightDateStatusImage.setImageResource(MyApplication.categoryIconsAlt.get(getPageItem(position).getDate().getCategory()));
				viewHolder.rightDateStatusText.setText(StringLookup.lookup(""));
			}else if(getPageItem(position).getStatus() == 1) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(34), 0, 0);
				viewHolder.rightDateStatusLayout.setLayoutParams(layoutParams);
				viewHolder.rightDateStatusImage.setImageResource(MyApplication.categoryIconsAlt.get(getPageItem(position).getDate().getCategory()));
				viewHolder.rightDateStatusText.setText(StringLookup.lookup(""));
				viewHolder.rightDateStatusText.setTextColor(context.getResources().getColor(R.color.subject_color));
			}else if(getPageItem(position).getStatus() == 3) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48), 0, 0);
				viewHolder.rightDateStatusLayout.setLayoutParams(layoutParams);
				viewHolder.rightDateStatusImage.setImageResource(MyApplication.categoryPressedIcons.get(getPageItem(position).getDate().getCategory()));
				viewHolder.rightDateStatusText.setText(StringLookup.lookup(""));
				viewHolder.rightDateStatusText.setTextColor(Color.parseColor(StringLookup.lookup("")));
				viewHolder.rightConfirmAmText.setText(StringLookup.lookup(""));
				viewHolder.rightConfirmAmText.setOnClickListener(null);
				viewHolder.rightConfirmAmText.setTextColor(Color.parseColor(StringLookup.lookup("")));
				viewHolder.rightConfirmAmText.setBackgroundResource(0);
				viewHolder.rightMissAmText.setVisibility(View.GONE);
			}else if(getPageItem(position).getStatus() == 4) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48), 0, 0);
				viewHolder.rightDateStatusLayout.setLayoutParams(layoutParams);
				viewHolder.rightDateStatusImage.setImageResource(MyApplication.categoryPressedIcons.get(getPageItem(position).getDate().getCategory()));
				viewHolder.rightDateStatusText.setText(StringLookup.lookup(""));
				viewHolder.rightDateStatusText.setTextColor(Color.parseColor(StringLookup.lookup("")));
				viewHolder.rightButtonLayout.setVisibility(View.GONE);
			}else if(getPageItem(position).getStatus() == 5) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
				viewHolder.rightDateStatusLayout.setLayoutParams(layoutParams);
				viewHolder.rightDateStatusImage.setImageResource(MyApplication.categoryIconsAlt.get(getPageItem(position).getDate().getCategory()));
				viewHolder.rightDateStatusText.setText(StringLookup.lookup(""));
				viewHolder.rightDateStatusText.setTextColor(Color.parseColor(StringLookup.lookup("")));
				viewHolder.rightButtonLayout.setVisibility(View.GONE);
			}else if(getPageItem(position).getStatus() == 8) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
				viewHolder.rightDateStatusLayout.setLayoutParams(layoutParams);
				viewHolder.rightDateStatusImage.setImageResource(MyApplication.categoryIconsAlt.get(getPageItem(position).getDate().getCategory()));
				viewHolder.rightDateStatusText.setText(StringLookup.lookup(""));
				viewHolder.rightDateStatusText.setTextColor(Color.parseColor(StringLookup.lookup("")));
				viewHolder.rightConfirmAmText.setText(StringLookup.lookup(""));
				viewHolder.rightMissAmText.setText(StringLookup.lookup(""));
				viewHolder.rightConfirmAmText.setTextColor(Color.parseColor(StringLookup.lookup("")));
				viewHolder.rightMissAmText.setTextColor(context.getResources().getColor(R.color.subject_color));
				viewHolder.rightConfirmAmText.setBackgroundResource(R.drawable.manage_btn_green);
				viewHolder.rightMissAmText.setBackgroundResource(R.drawable.manage_btn_white);
				// Like the left card, these buttons post 10 and 11 with the item at rightPosition.
				viewHolder.rightConfirmAmText.setOnClickListener(new View.OnClickListener() {//同意
					
					@Override
					public void onClick(View v) {
						handler.obtainMessage(10, getPageItem(rightPosition)).sendToTarget();
					}
				});
				viewHolder.rightMissAmText.setOnClickListener(new View.OnClickListener() {//过滤
					
					@Override
					public void onClick(View v) {
						handler.obtainMessage(11, getPageItem(rightPosition)).sendToTarget();
					}
				});
			}else if(getPageItem(position).getStatus() == 9) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48), 0, 0);
				viewHolder.rightDateStatusLayout.setLayoutParams(layoutParams);
				viewHolder.rightDateStatusImage.setImageResource(MyApplication.categoryPressedIcons.get(getPageItem(position).getDate().getCategory()));
				viewHolder.rightDateStatusText.setText(StringLookup.lookup(""));
				viewHolder.rightDateStatusText.setTextColor(Color.parseColor(StringLookup.lookup("")));
				viewHolder.rightConfirmAmText.setText(StringLookup.lookup(""));
				viewHolder.rightConfirmAmText.setBackgroundResource(0);
				viewHolder.rightConfirmAmText.setOnClickListener(null);
				viewHolder.rightConfirmAmText.setTextColor(Color.parseColor(StringLookup.lookup("")));
				viewHolder.rightMissAmText.setVisibility(View.GONE);
			}
			//设置时间
			dateTime = DateUtils.formatDateWithWeekday(getPageItem(position).getDate().getDateTime(),
					StringLookup.lookup(""), null);
			Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + dateTime);
			if(getPageItem(position).getDate().getTimeSlot() == 1) {
				viewHolder.rightTimeText.setText(dateTime + StringLookup.lookup(""));
			}else if(getPageItem(position).getDate().getTimeSlot() == 2) {
				viewHolder.rightTimeText.setText(dateTime + StringLookup.lookup(""));
			}else if(getPageItem(position).getDate().getTimeSlot() == 3) {
				viewHolder.rightTimeText.setText(dateTime + StringLookup.lookup(""));
			}else if(getPageItem(position).getDate().getTimeSlot() == 4) {
				viewHolder.rightTimeText.setText(dateTime + StringLookup.lookup(""));
			}else if(getPageItem(position).getDate().getTimeSlot() == 5) {
				viewHolder.rightTimeText.setText(dateTime + StringLookup.lookup(""));
			}else if(getPageItem(position).getDate().getTimeSlot() == 0) {
				viewHolder.rightTimeText.setText(DateUtils.formatDateWithWeekday(getPageItem(position).getDate().getDateTime(),
						StringLookup.lookup(""), StringLookup.lookup("")));
			}
			//设置地点
			if(getPageItem(position).getDate().getBusinessAreaId() != 0) {//商圈地点
				viewHolder.rightAddressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
				viewHolder.rightAddressText.setTextColor(Color.parseColor(StringLookup.lookup("")));
			}else {
				viewHolder.rightAddressText.setBackgroundResource(0);
				viewHolder.rightAddressText.setTextColor(Color.parseColor(StringLookup.lookup("")));
			}
			viewHolder.rightAddressText.setText(getPageItem(position).getDate().getAddress());
			viewHolder.rightThemeText.setText(getPageItem(position).getDate().getTheme());
			// Right-card tap and long press post the same codes as the left card, with the item at
			// rightPosition.
			viewHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(35, getPageItem(rightPosition)).sendToTarget();
				}
			});
			viewHolder.rightLayout.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					switch (getPageItem(rightPosition).getStatus()) {
					case 0:
					case 4:
						handler.obtainMessage(50, getPageItem(rightPosition)).sendToTarget();
						break;
					case 5:
						handler.obtainMessage(50, getPageItem(rightPosition)).sendToTarget();
						break;
					default:
						break;
					}
					return false;
				}
			});
		}
		// The filled row view is returned with its ViewHolder still in the tag, ready for reuse.
		return convertView;
	}

	@Override
	public int getCount() {
		// Rounds up so a trailing odd item still gets a row: 0 items give 0 rows, 4 give 2, 5 give
		// 3.
		return (pageList.size() + 1) / 2;
	}

	@Override
	public String getUniqueKey(DateBean pageItem) {
		// No per-item key is supplied to the base class for any DateBean.
		return null;
	}

	@Override
	public String getCacheName() {
		// The cache name is the one carried by the base class's page list.
		return getPageList().cacheName;
	}

	@Override
	public String getPageUrl() {
		// The page address comes from StringLookup rather than a literal in this class.
		return StringLookup.lookup("");
	}

}
