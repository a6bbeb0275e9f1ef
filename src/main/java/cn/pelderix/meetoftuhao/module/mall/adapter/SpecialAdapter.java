/*
 * A grid adapter of special topics. Each cell shows only the title, with its icon hidden. A tap
 * saves a JumpMall of type 3, holding the title and the content parsed as a long, in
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
import cn.pelderix.meetoftuhao.bean.NamedEntry;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * 商城专题：点击按专题进入商品页
 */
public class SpecialAdapter extends BaseAdapter {

	private Activity activity;
	private List<NamedEntry> items;

	public SpecialAdapter(Activity activity, List<NamedEntry> items) {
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.yh_mall_grid_item, parent, false);
		}
		ImageView iconImage = (ImageView) convertView.findViewById(R.id.mall_grid_item_img);
		TextView titleText = (TextView) convertView.findViewById(R.id.mall_grid_item_tx);
		final NamedEntry item = items.get(position);
		// Hidden on every bind, so a recycled cell never shows a leftover icon.
		iconImage.setVisibility(View.GONE);
		titleText.setText(item.getTitle());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getContent must hold a decimal integer string; for example "7" gives 7L, and
				// Long.valueOf throws NumberFormatException otherwise. The target is saved before
				// the activity starts.
				MyApplication.saveJumpMall(new JumpMall(3, item.getTitle(), Long.valueOf(item.getContent())));
				activity.startActivity(new Intent(activity, MallDetailActivity.class));
			}
		});
		return convertView;
	}
}
