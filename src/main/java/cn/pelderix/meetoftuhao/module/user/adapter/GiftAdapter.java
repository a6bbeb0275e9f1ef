/*
 * Shows a paged list of goods with an image, name, count and a check box, and keeps the ticked
 * goods in a separate PageList, so the ticks survive scrolling and row recycling. PageListAdapter
 * does the paging; this class gives it page numbers as the page URL and cache name. setGoodsList
 * swaps in a new list and empties the selection, so no ticked goods from the old list remain.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

/**
 * 礼物/衣帽间物品列表：图片、名称、数量，勾选的物品记入 getSelectedGoods()
 */
public class GiftAdapter extends PageListAdapter<Goods> {
	private Handler handler;
	/**
	 * Only its item list is used. It is created once and cleared in place, so a reference obtained
	 * from getSelectedGoods stays current.
	 */
	private PageList<Goods> selectedGoods = new PageList<Goods>();

	public GiftAdapter(Activity activity, PageList<Goods> pageList, Handler handler) {
		super(activity, pageList);
		this.handler = handler;
	}

	/**
	 * 第一页的页码（列表按页码请求）
	 */
	@Override
	public String getPageUrl() {
		return "0";
	}

	@Override
	public String getUniqueKey(Goods goods) {
		return goods.getId() + "";
	}

	/**
	 * 下一页的页码：解析时记在 total 里
	 */
	@Override
	public String getCacheName() {
		return String.valueOf(getPageList().getTotal());
	}

	/**
	 * 勾选的物品
	 */
	public PageList<Goods> getSelectedGoods() {
		return selectedGoods;
	}

	/**
	 * 换成新的物品列表，清空勾选
	 */
	public void setGoodsList(PageList<Goods> goodsList) {
		setPageList(goodsList);
		selectedGoods.getItems().clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.yh_user_gift_item, null);
			holder.goodsImage = (SimpleDraweeView) view.findViewById(R.id.gift_item_img);
			holder.nameText = (TextView) view.findViewById(R.id.gift_item_name_tx);
			holder.countText = (TextView) view.findViewById(R.id.gift_item_count_tx);
			holder.selectBox = (CheckBox) view.findViewById(R.id.gift_item_select_cb);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final Goods goods = getPageItem(position);
		holder.goodsImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(goods.getImageUrl())));
		holder.nameText.setText(goods.getName() + "");
		holder.countText.setText(goods.getCount() + "");

		// Removes any checked-change listener before setChecked. The selection changes only
		// through the click listener, so restoring the box state on a recycled row never changes
		// selectedGoods.
		holder.selectBox.setOnCheckedChangeListener(null);
		holder.selectBox.setChecked(selectedGoods.getItems().contains(goods));
		holder.selectBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					// The contains check keeps an item from being added twice.
					if (!selectedGoods.getItems().contains(goods)) {
						selectedGoods.getItems().add(goods);
					}
				} else {
					selectedGoods.getItems().remove(goods);
				}
			}
		});
		return view;
	}

	class ViewHolder {
		private SimpleDraweeView goodsImage;
		private TextView nameText;
		private TextView countText;
		private CheckBox selectBox;
	}
}
