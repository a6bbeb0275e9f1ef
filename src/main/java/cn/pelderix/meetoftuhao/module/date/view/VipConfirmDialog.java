/*
 * A Dialog that, in its constructor, inflates its confirm layout as the content and then stretches
 * its window to full width, with a height that wraps the content.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import cn.pelderix.meetoftuhao.R;

/**
 * 开通会员提示框：左键取消，右键去开通
 */
public class VipConfirmDialog extends Dialog {
	private View contentView = null;
	private Window window = null;

	public VipConfirmDialog(Context context, int theme) {
		super(context, theme);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_confirm_reply_vip, null);
		setContentView(contentView);

		this.window = this.getWindow();
		// Applied after setContentView, so the full-width layout is set on the window that holds
		// the inflated content.
		this.window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
}
