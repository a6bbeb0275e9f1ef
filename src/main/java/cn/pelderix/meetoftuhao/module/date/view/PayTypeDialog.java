/*
 * Full-screen chooser with three payment options, where the dialog itself is the click listener
 * for all three views. A tap closes the dialog first. Then, if a listener is set, it reports a
 * looked-up label with a fixed code for that option.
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
import cn.pelderix.meetoftuhao.StringLookup;

/**
 * Implementing OnClickListener lets initViews pass this to each option instead of creating a
 * separate listener object.
 */
public class PayTypeDialog extends Dialog implements View.OnClickListener {
	private LayoutInflater inflater = null;
	private Window window = null;
	private View contentView = null;
	private TextView aaText;
	private TextView meText;
	private TextView youText;
	
	public PayTypeListener listener = null;	//接口实例
	
	public PayTypeDialog(Context context, int theme) {
		super(context, theme);
		
		// Outside taps are ignored, so the window closes through an option tap.
		this.setCanceledOnTouchOutside(false);
		inflater = LayoutInflater.from(context);
		
		contentView = ((LayoutInflater) context.getSystemService(StringLookup.lookup(""))).inflate(R.layout.yh_date_createdate_pay_type, null);	
		setContentView(contentView);
		
		this.window = this.getWindow();
		this.window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		initViews();
	}
	
	/**
	 * Views are found on the dialog itself, which works only after setContentView has run in the
	 * constructor.
	 */
	private void initViews() {
		aaText = (TextView) findViewById(R.id.createdate_pay_type_aa_tx);
		meText = (TextView) findViewById(R.id.createdate_pay_type_me_tx);
		youText = (TextView) findViewById(R.id.createdate_pay_type_you_tx);
		
		aaText.setOnClickListener(this);
		meText.setOnClickListener(this);
		youText.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.createdate_pay_type_aa_tx:
				// In every case dismiss runs before the callback, unlike the date-type dialog.
				dismiss();
				// With no listener set, the tap still closes the dialog, just without reporting a
				// choice.
				if(listener != null) {
					// The three ids map to fixed codes: aa sends 2, me sends 0 and you sends 1.
					listener.onPayTypeSelected(StringLookup.lookup(""), 2);
				}
				break;
			case R.id.createdate_pay_type_me_tx:
				dismiss();
				if(listener != null) {
					listener.onPayTypeSelected(StringLookup.lookup(""), 0);
				}
				break;
			case R.id.createdate_pay_type_you_tx:
				dismiss();
				if(listener != null) {
					listener.onPayTypeSelected(StringLookup.lookup(""), 1);
				}
				break;
			default:
				break;
		}
	}
	
	public interface PayTypeListener {
		public void onPayTypeSelected(String typeString, Integer typeInt);
	}
	
	public void setListener(PayTypeListener listener) {
		this.listener = listener;
	}
	
}
