/*
 * Full-screen modal offering a primary option, an optional second option and a back row, all taken
 * from an inflated layout whose views are looked up once in initViews. Taps on all three rows go
 * to one shared ConfirmClickListener. It switches on the view id, calls the matching callback and
 * then closes the dialog. Callers set text, colour and both listeners after construction. Each
 * option row calls its listener without a check, so the matching setter must run before that row
 * can be tapped.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;

public class ConfirmDialog extends Dialog {
	private View contentView = null;
	private ConfirmClickListener clickListener;
	private Window window = null;
	
	private LinearLayout customLayout;
	private LinearLayout custom2Layout;
	private LinearLayout backLayout;
	private TextView customText;
	private TextView custom2Text;
	
	private OnConfirmListener confirmListener;
	private OnSecondaryListener secondaryListener;
	private TextView stringCustom2Text;
	
	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
		// Taps outside the window do not dismiss it, so only the rows inside close it through the
		// shared listener.
		this.setCanceledOnTouchOutside(false);
		contentView = ((LayoutInflater) context.getSystemService(StringLookup.lookup(""))).inflate(R.layout.yh_date_listdialog, null);	
		setContentView(contentView);
		
		this.window = this.getWindow();
		// The window is stretched to fill the screen in both directions instead of wrapping its
		// content.
		this.window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		// The listener must exist before initViews runs, because initViews attaches this one
		// instance to all three rows.
		clickListener = new ConfirmClickListener();
		
		initViews();
	}

	void initViews() {
		customLayout = (LinearLayout) contentView.findViewById(R.id.date_listdialog_custom_ly);
		customLayout.setOnClickListener(clickListener);
		
		custom2Layout = (LinearLayout) contentView.findViewById(R.id.date_listdialog_custom2_ly);
		custom2Layout.setOnClickListener(clickListener);
		
		customText = (TextView) contentView.findViewById(R.id.date_listdialog_custom_tx);
		
		custom2Text = (TextView) contentView.findViewById(R.id.date_listdialog_custom2_tx);
		
		stringCustom2Text = (TextView) contentView.findViewById(R.id.date_listdialog_stringcustom2_tx);
		
		backLayout = (LinearLayout) contentView.findViewById(R.id.date_listdialog__back_ly);
		backLayout.setOnClickListener(clickListener);
	}
	
	public void setCustomText(String text) {
		customText.setText(text);
	}
	
	/**
	 * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the value
	 * must be a colour string such as "#FF0000".
	 */
	public void setCustomTextColor(String color) {
		customText.setTextColor(Color.parseColor(color));
	}
	
	/**
	 * Besides setting the text, this forces the second option row and its extra caption visible,
	 * so supplying this text is what shows the second choice.
	 */
	public void setCustom2Text(String text) {
		custom2Text.setText(text);
		
		custom2Layout.setVisibility(View.VISIBLE);
		stringCustom2Text.setVisibility(View.VISIBLE);
	}
	
	public class ConfirmClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.date_listdialog_custom_ly:
				// The callback runs before dismiss, so it sees the dialog still showing.
				confirmListener.onConfirm();
				dismiss();
				break;
			case R.id.date_listdialog_custom2_ly:
				secondaryListener.onSecondary();
				dismiss();
				break;
			// The back row closes the dialog without calling either listener.
			case R.id.date_listdialog__back_ly:
				dismiss();
				break;

			default:
				break;
			}
		}
		
	}
	
	public void setConfirmListener(OnConfirmListener listener) {
		this.confirmListener = listener;
	}
	
	public void setSecondaryListener(OnSecondaryListener listener) {
		this.secondaryListener = listener;
	}
	
	public interface OnConfirmListener {
		public void onConfirm();
	}
	
	public interface OnSecondaryListener {
		public void onSecondary();
	}
	
}
