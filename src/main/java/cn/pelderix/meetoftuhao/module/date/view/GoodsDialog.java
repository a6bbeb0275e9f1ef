/*
 * Small dialog, wrapping its content, that shows a gift's image, name and price. A tap outside
 * closes it. It fills nothing itself; the caller sets the image, name and price through the public
 * fields.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 礼物展示框：礼物图片、名称和价格
 */
public class GoodsDialog extends Dialog {
	private View contentView = null;
	private Window window = null;

	public SimpleDraweeView imageView = null;
	public TextView nameText = null;
	public TextView priceText = null;

	public GoodsDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_goods_dialog, null);
		setContentView(contentView);

		this.window = this.getWindow();
		// Both dimensions wrap content, unlike the full-width dialogs beside it, so the window is
		// only as large as the gift card.
		this.window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		imageView = (SimpleDraweeView) contentView.findViewById(R.id.yh_date_goods_img);
		nameText = (TextView) contentView.findViewById(R.id.yh_date_goods_name_tx);
		priceText = (TextView) contentView.findViewById(R.id.yh_date_goods_price_tx);
	}
}
