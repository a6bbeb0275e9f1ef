/*
 * Inflates the date payment dialog at full width and exposes its views as public fields. It sets
 * no text, states or listeners, so the caller fills in the amounts, toggles the deduction box and
 * recharge row, and handles the confirm tap.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 约会付费框：价格、可抵扣金额及抵扣勾选、应付金额、余额不足时的充值栏、确认按钮
 */
public class DateDialog extends Dialog {
	private View contentView = null;
	private Window window = null;

	public TextView agreeNumText = null;
	public TextView deductibleText = null;
	public ImageView deductionBox = null;
	public TextView payAmountText = null;
	public View payLayout = null;
	public TextView confirmText = null;

	public DateDialog(Context context, int theme) {
		super(context, theme);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_pay_dialog, null);
		setContentView(contentView);

		this.window = this.getWindow();
		// The width is set after setContentView so the dialog spans the screen and wraps its
		// content vertically.
		this.window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Each field stays null if the layout lacks its id, and later use by the caller would then
		// fail.
		agreeNumText = (TextView) contentView.findViewById(R.id.yh_date_pay_agree_num_tx);
		deductibleText = (TextView) contentView.findViewById(R.id.yh_date_pay_deductible_tx);
		deductionBox = (ImageView) contentView.findViewById(R.id.yh_date_pay_deduction_img);
		payAmountText = (TextView) contentView.findViewById(R.id.yh_date_pay_amount_tx);
		payLayout = contentView.findViewById(R.id.yh_date_pay_recharge_ll);
		confirmText = (TextView) contentView.findViewById(R.id.yh_date_pay_confirm_tx);
	}
}
