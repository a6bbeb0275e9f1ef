/*
 * Shows purchasable packages as tiles, each with a coin count, a cost and an optional discount
 * line, and marks one tile as selected through its background. The selected index lives in this
 * adapter. setSelectedPosition stores it and asks the list to rebind, and getView compares each
 * position against it.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.PayTag;

import java.util.List;

public class QuickPayAdapter extends BaseAdapter {

	private Context context;
	private List<PayTag> payTags;
	/**
	 * Starts at 0, so the first tile looks selected until setSelectedPosition is called.
	 */
	private int selectedPosition;

	public QuickPayAdapter(Context context, List<PayTag> payTags) {
		super();
		this.context = context;
		this.payTags = payTags;
	}

	@Override
	public int getCount() {
		return payTags.size();
	}

	@Override
	public Object getItem(int position) {
		return payTags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FcoinTypeHolder holder;
		// a fresh item view is always inflated, the recycled one is not reused
		if (true) {
			holder = new FcoinTypeHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yh_quick_pay_fcoin_type_layout, null);
			holder.typeText = (TextView) convertView
					.findViewById(R.id.quick_pay_fcoin_type_tv);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.quick_pay_fcoin_price_tv);
			holder.discountText = (TextView) convertView
					.findViewById(R.id.quick_pay_fcoin_discount_tv);
			convertView.setTag(holder);
		} else {
			holder = (FcoinTypeHolder) convertView.getTag();
		}

		PayTag payTag = payTags.get(position);
		// Each number is followed by a looked-up suffix; the discount line wraps the amount in a
		// looked-up prefix and suffix.
		holder.typeText.setText(payTag.getFcoin() + StringLookup.lookup(""));
		holder.priceText.setText(payTag.getCost() + StringLookup.lookup(""));
		if (!TextUtils.isEmpty(payTag.getAmount())) {
			holder.discountText.setText(StringLookup.lookup("") + payTag.getAmount()
					+ StringLookup.lookup(""));
		} else {
			// An empty amount leaves the discount line blank.
			holder.discountText.setText("");
		}
		// The background is set on every bind, in both branches, so each tile reflects the current
		// selection.
		if (selectedPosition == position) {
			convertView.setBackgroundResource(R.drawable.yh_quick_pay_type_press);
		} else {
			convertView.setBackgroundResource(R.drawable.yh_quick_pay_type_normal);
		}

		return convertView;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		// Rebinding all visible tiles moves the highlight: the old tile goes back to the normal
		// background and the new one gets the pressed one.
		super.notifyDataSetChanged();
	}

	class FcoinTypeHolder {
		private TextView typeText;
		private TextView priceText;
		private TextView discountText;
	}

}
