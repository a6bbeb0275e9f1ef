/*
 * A full-width dialog that shows one image and one text, both filled through setContent, and
 * closes when its close button is tapped. setContent returns the dialog, so it can be chained
 * before show().
 */
package cn.pelderix.meetoftuhao.module.find.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 获得/兑换银币的提示弹窗：一张图和一段说明，点击关闭
 */
public class CoinPopupDialog extends Dialog implements View.OnClickListener {

	private ImageView imageView;
	private TextView contentText;

	public CoinPopupDialog(Activity activity) {
		super(activity, R.style.Dialog);
		setContentView(R.layout.yh_find_coin_popup);
		// Comes after setContentView, so the window spans the full width while its height wraps
		// the content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		imageView = (ImageView) findViewById(R.id.coin_popup_img);
		contentText = (TextView) findViewById(R.id.coin_popup_content_tx);
		findViewById(R.id.coin_popup_close_btn).setOnClickListener(this);
	}

	/**
	 * Chainable, as in new CoinPopupDialog(activity).setContent(res, text).show(), where res must
	 * be a drawable resource id.
	 */
	public CoinPopupDialog setContent(int imageRes, CharSequence content) {
		imageView.setImageResource(imageRes);
		contentText.setText(content);
		return this;
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
