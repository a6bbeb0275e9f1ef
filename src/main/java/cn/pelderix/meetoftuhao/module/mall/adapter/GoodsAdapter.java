/*
 * Shows a pageable list of Goods as a two-column grid inside a plain list: list row r holds the
 * goods at index 2r on the left and 2r+1 on the right. getCount halves the item count rounding up,
 * and getView binds both halves of a recycled row, hiding the right half when the last row has
 * only one goods. Taps on a goods' image or bottom area are not handled here but posted as message
 * 111 carrying that Goods to the Handler given to the constructor. The constructor sizes the
 * square cells from the screen width once, prices go through formatPrice, and the overrides at the
 * end give PageListAdapter its cache name, page URL and per-item key.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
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
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.log.Logger;

import java.text.DecimalFormat;

@TargetApi(8)
public class GoodsAdapter extends PageListAdapter<Goods> {

	private Context mContext;
	/**
	 * Supplied by the caller; receives every click message posted by the cells.
	 */
	private Handler handler;
    /**
     * Side length in pixels of each square image cell, fixed at construction.
     */
    private int itemWidth;
 
	public GoodsAdapter(Context context, PageList<Goods> pageList,Handler handler) {
		super(context, pageList);
		this.mContext = context;
		this.handler = handler;
		ScreenInfo sInfo = MyApplication.deviceInfo;
		int padding = sInfo.dpToPx(24);
		// Half the screen width less 24dp: on a 1080-pixel-wide screen where dpToPx(24) is 72,
		// each cell is 540 - 72 = 468 px.
		itemWidth = (sInfo.screenWidth) / 2 - padding;
		Logger.log("", StringLookup.lookup("")+itemWidth);
	}
 
	
	//因左右都显示商品，所以getCount需要做特殊处理
	@Override
	public int getCount() {
		// Adding 1 before the integer division rounds up: 5 goods give 3 rows, 4 give 2, and an
		// empty list gives 0 rows.
		return (pageList.size() + 1) / 2;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the row index, not a Goods, because one row stands for two items; the goods are
		// at 2·position and 2·position+1.
		return position;
	}
 

	@Override
	public long getItemId(int position) {
		return position;
	} 
 
	@TargetApi(8)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Inflated once per new row; the holder caches both halves' views and is kept on the
		// view's tag for reuse.
		if (convertView == null) {
			
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.yh_mall_detail_item, null);
			
			holder.leftBottomLayout= (LinearLayout)convertView.findViewById(R.id.detail_item_left_bottom_ll);
			
			holder.leftLayout= (LinearLayout)convertView.findViewById(R.id.detail_item_left_ly);
			holder.leftRelativeLayout= (RelativeLayout)convertView.findViewById(R.id.detail_item_left_rl);
			holder.leftHornImage = (ImageView) convertView.findViewById(R.id.detail_item_left_horn_img);
			holder.leftImage = (SimpleDraweeView)convertView.findViewById(R.id.detail_item_left_img);
			holder.leftTagImage = (ImageView)convertView.findViewById(R.id.detail_item_left_tag_img);
			holder.leftNameText = (TextView)convertView.findViewById(R.id.detail_item_left_name_text);
			holder.leftFcoinLayout = (LinearLayout)convertView.findViewById(R.id.detail_item_left_fcoin_ly);
			holder.leftFcoinText = (TextView)convertView.findViewById(R.id.detail_item_left_fcoin_tx);
			holder.leftCoinLayout = (LinearLayout)convertView.findViewById(R.id.detail_item_left_coin_ly);
			holder.leftCoinText = (TextView)convertView.findViewById(R.id.detail_item_left_coin_tx);
			
			
			holder.rightLayout= (LinearLayout)convertView.findViewById(R.id.detail_item_right_ly);
			holder.rightBottomLayout= (LinearLayout)convertView.findViewById(R.id.detail_item_right_bottom_ll);
			holder.rightRelativeLayout= (RelativeLayout)convertView.findViewById(R.id.detail_item_right_rl);
			holder.rightHornImage = (ImageView) convertView.findViewById(R.id.detail_item_right_horn_img);
			holder.rightImage = (SimpleDraweeView)convertView.findViewById(R.id.detail_item_right_img);
			holder.rightTagImage = (ImageView)convertView.findViewById(R.id.detail_item_right_tag_img);
			holder.rightNameText = (TextView)convertView.findViewById(R.id.detail_item_right_name_text);
			holder.rightFcoinLayout = (LinearLayout)convertView.findViewById(R.id.detail_item_right_fcoin_ly);
			holder.rightFcoinText = (TextView)convertView.findViewById(R.id.detail_item_right_fcoin_tx);
			holder.rightCoinLayout = (LinearLayout)convertView.findViewById(R.id.detail_item_right_coin_ly);
			holder.rightCoinText = (TextView)convertView.findViewById(R.id.detail_item_right_coin_tx);
				
			convertView.setTag(holder);
			
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The left goods always exists: with getCount rounding up, row r satisfies 2r < size, e.g.
		// 5 goods give rows 0 to 2 and left indices 0, 2, 4.
		final Goods leftGoods = getPageItem(position * 2);
		// Both cells get fresh square LayoutParams on every bind, the right one even when it is
		// about to be hidden.
		holder.leftRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
		holder.rightRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
		holder.leftNameText.setText(""+leftGoods.getName());
			// Both price blocks are hidden first and reopened only for a nonzero price, so a
			// recycled row never keeps a price from earlier goods; goods with both prices show
			// both blocks.
			holder.leftCoinLayout.setVisibility(View.GONE);
			holder.leftFcoinLayout.setVisibility(View.GONE);
		holder.leftImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(leftGoods.getImage())));
		holder.leftBottomLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Message what 111 carries the left Goods as obj; the image and the bottom area
				// post the same message.
				handler.obtainMessage(111,leftGoods).sendToTarget();
			}
		});
		holder.leftImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(111,leftGoods).sendToTarget();
			}
		});
		if(leftGoods.getCoin() != 0){
			holder.leftCoinLayout.setVisibility(View.VISIBLE);
			holder.leftCoinText.setText(formatPrice(leftGoods.getCoin())+StringLookup.lookup(""));
		}
		if(leftGoods.getFcoin() != 0){
			holder.leftFcoinLayout.setVisibility(View.VISIBLE);
			holder.leftFcoinText.setText(formatPrice(leftGoods.getFcoin())+ StringLookup.lookup(""));
		}
		// Both flags set hides the icon; only forMan shows the man icon, only forWoman the woman
		// icon.
		if (leftGoods.getForMan()!=0 && leftGoods.getForWoman()!=0){
			holder.leftHornImage.setVisibility(View.GONE);
		}else if (leftGoods.getForMan()!=0){
			holder.leftHornImage.setVisibility(View.VISIBLE);
			holder.leftHornImage.setImageResource(R.drawable.icon_sex_mall_man);
		}else if (leftGoods.getForWoman()!=0){
			holder.leftHornImage.setVisibility(View.VISIBLE);
			holder.leftHornImage.setImageResource(R.drawable.icon_sex_mall_woman);
		}
		// A null tag hides the icon; otherwise it is unboxed for the switch, made visible, then
		// hidden again for 1 or any value outside 0 to 7.
		if(leftGoods.getTag() != null){
			holder.leftTagImage.setVisibility(View.VISIBLE);
			Logger.log(StringLookup.lookup(""),StringLookup.lookup(""));
			switch (leftGoods.getTag()) {
				case 0:
					Logger.log(StringLookup.lookup(""),StringLookup.lookup(""));
					holder.leftTagImage.setImageResource(R.drawable.goods_icon_shelves);
					break;
				case 1:
					Logger.log(StringLookup.lookup(""),StringLookup.lookup(""));
					holder.leftTagImage.setVisibility(View.GONE);
					break;
				case 2:
					holder.leftTagImage.setImageResource(R.drawable.goods_icon_detonation);
					break;
				case 3:
					holder.leftTagImage.setImageResource(R.drawable.goods_icon_hot);
					break;
				case 4:
					holder.leftTagImage.setImageResource(R.drawable.goods_icon_limit);
					break;
				case 5:
					holder.leftTagImage.setImageResource(R.drawable.goods_icon_new);
					break;
				case 6:
					holder.leftTagImage.setImageResource(R.drawable.goods_icon_promotion);
					break;
				case 7:
					holder.leftTagImage.setImageResource(R.drawable.goods_icon_out);
					break;
				default:
					holder.leftTagImage.setVisibility(View.GONE);
			}
		}else {
			holder.leftTagImage.setVisibility(View.GONE);	
		}

			// On the last row of an odd-length list this index equals the size, e.g. 5 goods, row
			// 2 gives index 5, so the right half is hidden.
			int rightIndex = position * 2 + 1;
			if (rightIndex >= pageList.size()) {
				holder.rightLayout.setVisibility(View.GONE);
			} else {
				// Made visible explicitly because this recycled row may have been a short last row
				// that hid it.
				holder.rightLayout.setVisibility(View.VISIBLE);
				final Goods rightGoods = pageList.get(rightIndex);
				// The right cell repeats the left cell's tag, price, gender and click handling for
				// the goods at rightIndex.
				if(rightGoods.getTag() != null){
					holder.rightTagImage.setVisibility(View.VISIBLE);
					switch (rightGoods.getTag()) {
					case 0:
						holder.rightTagImage.setImageResource(R.drawable.goods_icon_shelves);
						break;
					case 1:
						holder.rightTagImage.setVisibility(View.GONE);
						break;
					case 2:
						holder.rightTagImage.setImageResource(R.drawable.goods_icon_detonation);
						break;
					case 3:
						holder.rightTagImage.setImageResource(R.drawable.goods_icon_hot);
						break;
					case 4:
						holder.rightTagImage.setImageResource(R.drawable.goods_icon_limit);
						break;
					case 5:
						holder.rightTagImage.setImageResource(R.drawable.goods_icon_new);
						break;
					case 6:
						holder.rightTagImage.setImageResource(R.drawable.goods_icon_promotion);
						break;
					case 7:
						holder.rightTagImage.setImageResource(R.drawable.goods_icon_out);
						break;
					default:
						holder.rightTagImage.setVisibility(View.GONE);
					}
				}else {
					holder.rightTagImage.setVisibility(View.GONE);	
				}
				holder.rightNameText.setText(""+rightGoods.getName());
					holder.rightCoinLayout.setVisibility(View.GONE);
					holder.rightFcoinLayout.setVisibility(View.GONE);
				if(rightGoods.getCoin() != 0){
					holder.rightCoinLayout.setVisibility(View.VISIBLE);
					holder.rightCoinText.setText(formatPrice(rightGoods.getCoin())+ StringLookup.lookup(""));
				}
				if(rightGoods.getFcoin() != 0){
					holder.rightFcoinLayout.setVisibility(View.VISIBLE);
					holder.rightFcoinText.setText(formatPrice(rightGoods.getFcoin())+ StringLookup.lookup(""));
				}
				if (rightGoods.getForMan()!=0 && rightGoods.getForWoman()!=0){
					holder.rightHornImage.setVisibility(View.GONE);
				}else if (rightGoods.getForMan()!=0){
					holder.rightHornImage.setVisibility(View.VISIBLE);
					holder.rightHornImage.setImageResource(R.drawable.icon_sex_mall_man);
				}else if (rightGoods.getForWoman()!=0){
					holder.rightHornImage.setVisibility(View.VISIBLE);
					holder.rightHornImage.setImageResource(R.drawable.icon_sex_mall_woman);
				}

				// These listeners capture the current rightGoods, so they are replaced on every
				// bind to avoid posting goods from an earlier row.
				holder.rightBottomLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
							handler.obtainMessage(111,rightGoods).sendToTarget();
					}
				});
				holder.rightImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						handler.obtainMessage(111,rightGoods).sendToTarget();
					}
				});
				holder.rightImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(rightGoods.getImage())));
			}
		
		return convertView;
	}
	
	/**
	 * Sets selected to false on every goods in the page list without redrawing; resetSelection
	 * adds the redraw.
	 */
	public void clearSelection(){
		for (Goods goods : pageList.getList()) {
			goods.selected = false;
		}
	}
	
	public void resetSelection(){
		clearSelection();
		// Makes the list call getView again for the rows on screen.
		notifyDataSetChanged();
	}
	
	
	class ViewHolder {
		LinearLayout leftLayout;
		LinearLayout leftBottomLayout;
		RelativeLayout leftRelativeLayout;
		ImageView leftHornImage;
		SimpleDraweeView leftImage;
		ImageView leftTagImage;
		TextView leftNameText;
		LinearLayout leftFcoinLayout;
		TextView leftFcoinText;
		LinearLayout leftCoinLayout;
		TextView leftCoinText;
		
		LinearLayout rightLayout;
		LinearLayout rightBottomLayout;
		RelativeLayout rightRelativeLayout;
		ImageView rightHornImage;
		SimpleDraweeView rightImage;
		ImageView rightTagImage;
		TextView rightNameText;
		LinearLayout rightFcoinLayout;
		TextView rightFcoinText;
		LinearLayout rightCoinLayout;
		TextView rightCoinText;
	}
	/**
	 * 格式化商品价格，10000及以上时除以10000并加后缀
	 */
	public String formatPrice(double money){
		DecimalFormat df = new DecimalFormat(StringLookup.lookup(""));
		DecimalFormat df2 = new DecimalFormat(StringLookup.lookup(""));
		if (money >= 10000){
			return money/10000+StringLookup.lookup("");
		}else {
			return df.format(money);
		}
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
 	public String getUniqueKey(Goods item) {
 		// The goods id as decimal text, so two goods with the same id yield the same key.
 		return item.getId() +"";
 	}
}
