/*
 * Lists membership offers and prices each one, optionally after a cash coupon set through
 * setCoupon. getView fills in the title, description and remark, computes the button price, then
 * picks which labels to show from the offer's type, discount text and level. A row click posts
 * message 123 with the row position to the handler. The coupon is the one piece of state shared
 * across rows, and setting it rebinds every row so all prices and the coupon badge update.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class VipTagAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	private List<VipTag> tags;
	/**
	 * Null means no coupon: prices are shown in full and the coupon badge is hidden.
	 */
	private UserCashCoupon coupon;

	public VipTagAdapter(Context context, List<VipTag> tags, Handler handler) {
		this.context = context;
		this.tags = tags;
		this.handler = handler;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VipTagHolder holder;
		if (convertView == null) {
			holder = new VipTagHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.vip_tag_item, null);
			holder.unitPriceText = (TextView) convertView
					.findViewById(R.id.vip_tag_item_univalent_tx);
			holder.buyButton = (Button) convertView
					.findViewById(R.id.vip_tag_item_buy_btn);
			holder.typeDescText = (TextView) convertView
					.findViewById(R.id.vip_tag_item_vip_type_desc);
			holder.descText = (TextView) convertView
					.findViewById(R.id.vip_tag_item_vip_desc);
			holder.labelOneImage = (ImageView) convertView
					.findViewById(R.id.vip_tag_item_label_one_img);
			holder.labelTwoImage = (ImageView) convertView
					.findViewById(R.id.vip_tag_item_label_two_img);
			holder.labelThreeText = (TextView) convertView
					.findViewById(R.id.vip_tag_item_label_three_tv);
			holder.discountImage = (ImageView) convertView
					.findViewById(R.id.vip_tag_item_label_youhui_img);
			holder.buyText = (TextView) convertView
					.findViewById(R.id.vip_tag_item_buy_tx);
			convertView.setTag(holder);
		} else {
			holder = (VipTagHolder) convertView.getTag();
		}
		VipTag vipTag = tags.get(position);
		holder.typeDescText.setText(vipTag.getTitle());
		holder.descText.setText(vipTag.getDescription());
		holder.unitPriceText.setText(vipTag.getRemark());
		// The DecimalFormat pattern comes from StringLookup; the button text is a looked-up prefix
		// followed by the formatted price.
		DecimalFormat df = new DecimalFormat(StringLookup.lookup(""));
		if (coupon != null) {
			// The coupon amount is subtracted and the result clamped at zero: price 30 with a 50
			// coupon gives -20, shown as 0, and price 30 with a 10 coupon gives 20.
			double red = vipTag.getPrice() - coupon.getAmount();
			red = (red > 0) ? red : 0;
			holder.buyButton.setText(StringLookup.lookup("")
					+ df.format(red));
		} else {
			holder.buyButton.setText(StringLookup.lookup("")
					+ df.format(vipTag.getPrice()));
		}

		// Type 0 offers show no labels and no buy text; every other type shows the buy text plus
		// either the discount text label or the image labels.
		if (vipTag.getType() == 0) {
			holder.labelOneImage.setVisibility(View.GONE);
			holder.labelTwoImage.setVisibility(View.GONE);
			holder.labelThreeText.setVisibility(View.GONE);
			holder.buyText.setVisibility(View.GONE);
		} else {
			holder.buyText.setVisibility(View.VISIBLE);
			holder.buyText.setText(StringLookup.lookup(""));
			// A non-empty discount text takes priority over the level-based image labels.
			if (!TextUtils.isEmpty(vipTag.getDiscountText())) {
				holder.labelOneImage.setVisibility(View.GONE);
				holder.labelTwoImage.setVisibility(View.GONE);
				holder.labelThreeText.setVisibility(View.VISIBLE);
				holder.labelThreeText.setText(vipTag.getDiscountText());
			} else {
				holder.labelTwoImage.setVisibility(View.VISIBLE);
				holder.labelThreeText.setVisibility(View.GONE);
				// Level 1 shows both image labels and replaces the description with a string that
				// embeds the remaining-slot count; because every bind sets descText first, a
				// recycled row never carries this text over to another level.
				if (vipTag.getLevel() == 1) {
					holder.labelOneImage.setVisibility(View.VISIBLE);
					holder.labelOneImage.setImageResource(R.drawable.vip_label_1);
					holder.labelTwoImage.setImageResource(R.drawable.vip_label_2);
					holder.descText.setText(CommonUtils.getFormattedString(context,
							new String[]{computeRemainingSlots()}, R.string.buy_vip_random_num));
				} else if (vipTag.getLevel() == 3) {
					holder.labelOneImage.setVisibility(View.GONE);
					holder.labelTwoImage.setImageResource(R.drawable.vip_label_calculate);
				} else {
					holder.labelOneImage.setVisibility(View.GONE);
					holder.labelTwoImage.setImageResource(R.drawable.vip_label_2);
				}
			}
		}

		if (coupon != null) {
			holder.discountImage.setVisibility(View.VISIBLE);
		} else {
			holder.discountImage.setVisibility(View.GONE);
		}

		// The click posts the position, boxed as an Integer, as message 123's obj; the listener is
		// replaced on each bind so it carries the current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(123, position)
						.sendToTarget();
			}
		});

		return convertView;
	}

	private String computeRemainingSlots() {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// Scales 50 down linearly by the hour of the day, with a floor of 5: hour 0 gives 50, hour
		// 12 gives 25, hour 21 gives round(6.25) = 6, and hour 22 gives round(4.17) = 4, which is
		// raised to 5.
		long remaining = Math.round(50.0 * (24 - hour) / 24);
		remaining = remaining < 5 ? 5 :remaining;
		return remaining + "";
    }

	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public UserCashCoupon getCoupon() {
		return coupon;
	}

	public void setCoupon(UserCashCoupon coupon) {
		// Rebinding after the change makes every visible row recompute its price and badge from
		// the new coupon.
		this.coupon = coupon;
		super.notifyDataSetChanged();
	}

	class VipTagHolder {
		private TextView unitPriceText;
		private TextView typeDescText;
		private TextView descText;
		private TextView buyText;
		private ImageView labelOneImage;
		private ImageView labelTwoImage;
		private ImageView discountImage;
		private TextView labelThreeText;
		private Button buyButton;
	}
}
