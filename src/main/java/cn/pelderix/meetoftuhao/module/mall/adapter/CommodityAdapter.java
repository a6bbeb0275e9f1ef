/*
 * A grid adapter of common categories. Each cell shows the category's icon resource and its title.
 * A tap saves a JumpMall of type 1, holding the title and the categoryId widened to long, in
 * MyApplication, and then opens MallDetailActivity with an Intent that carries no extras.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * 商城常用分类：点击按分类进入商品页
 */
public class CommodityAdapter extends BaseAdapter {

	private Activity activity;
	private List<MallActivity.GarmentItem> items;

	public CommodityAdapter(Activity activity, List<MallActivity.GarmentItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows nothing instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against parent with attachToRoot set to false keeps the layout params from
			// the cell XML without adding the view yet.
			convertView = LayoutInflater.from(activity).inflate(R.layout.yh_mall_grid_item, parent, false);
		}
		ImageView iconImage = (ImageView) convertView.findViewById(R.id.mall_grid_item_img);
		TextView titleText = (TextView) convertView.findViewById(R.id.mall_grid_item_tx);
		final MallActivity.GarmentItem item = items.get(position);
		// The image is set on every bind, which replaces the icon a recycled cell showed for
		// another category.
		iconImage.setImageResource(item.iconResId);
		titleText.setText(item.title);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id comes from a numeric field, so no string parsing is needed here, unlike
				// the brand and special adapters. Type 1 is the value this adapter uses for
				// categories.
				MyApplication.saveJumpMall(new JumpMall(1, item.title, (long) item.categoryId));
				activity.startActivity(new Intent(activity, MallDetailActivity.class));
			}
		});
		return convertView;
	}
}
