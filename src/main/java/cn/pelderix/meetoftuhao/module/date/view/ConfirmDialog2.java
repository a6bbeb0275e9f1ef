/*
 * Full-width prompt dialog that a tap outside does not close. It only inflates the layout and
 * exposes the text and two buttons; it wires no listeners. Callers must therefore handle both
 * buttons, including dismissing the dialog.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 提示确认框：一段提示文字，取消/确定两个按钮，按钮事件由调用方设置
 */
public class ConfirmDialog2 extends Dialog {
	private View contentView = null;
	private Window window = null;

	public TextView contentTx = null;
	public Button confirmBtn = null;
	public Button cancelBtn = null;

	public ConfirmDialog2(Context context, int theme) {
		super(context, theme);
		// Outside taps are ignored, so one of the caller's button handlers has to close the
		// dialog.
		this.setCanceledOnTouchOutside(false);
		contentView = LayoutInflater.from(context).inflate(R.layout.jm_main_prompt_dialog, null);
		setContentView(contentView);

		this.window = this.getWindow();
		this.window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// initViews searches contentView, so it must run after the layout is inflated.
		initViews();
	}

	void initViews() {
		contentTx = (TextView) contentView.findViewById(R.id.jm_main_prompt_content_tx);
		confirmBtn = (Button) contentView.findViewById(R.id.jm_main_prompt_confirm_btn);
		cancelBtn = (Button) contentView.findViewById(R.id.jm_main_prompt_cancle_btn);
	}
}
