/*
 * Full-screen grid of twelve fixed date-type options, each a TextView found by id in initViews.
 * setListeners then attaches one shared TypeClickListener to all of them, so initViews must run
 * first or the fields are still null. On a tap the listener matches the view id, passes a
 * looked-up label and a fixed integer code to the DateTypeListener, and closes the dialog. That
 * listener is called without a check, so setListener must run before any option is tapped.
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

/*
* 约会类型选择弹出框
 */
public class DateTypeDialog extends Dialog{
	private View contentView = null;
	/**
	 * One instance serves all twelve options and tells them apart only by view id.
	 */
	private TypeClickListener clickListener;
	private Window window = null;
	
	private TextView diningText;
	private TextView movieText;
	private TextView shoppingText;
	private TextView playText;
	private TextView ktvText;
	private TextView holidayText;
	private TextView adventureText;
	private TextView healthText;
	private TextView barText;
	private TextView showText;
	private TextView sportText;
	private TextView customText;
	
	/**
	 * Receives the label and code of the tapped option and is set through setListener.
	 */
	private DateTypeListener listener;
	
	public DateTypeDialog(Context context, int theme) {
		
		super(context, theme);
		this.setCanceledOnTouchOutside(false);
		contentView = ((LayoutInflater) context.getSystemService(StringLookup.lookup(""))).inflate(R.layout.yh_date_createdate_type, null);	
		setContentView(contentView);
		
		this.window = this.getWindow();
		this.window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		// Created before setListeners, which hands this same object to every option.
		clickListener = new TypeClickListener();
		
		initViews();
		// Must follow initViews, since it calls setOnClickListener on the fields that initViews
		// fills.
		setListeners();
	}
	
	void initViews() {
		diningText = (TextView) contentView.findViewById(R.id.createdate_type_dining_tx);
		movieText = (TextView) contentView.findViewById(R.id.createdate_type_movie_tx);
		shoppingText = (TextView) contentView.findViewById(R.id.createdate_type_shopping_tx);
		playText = (TextView) contentView.findViewById(R.id.createdate_type_play_tx);
		ktvText = (TextView) contentView.findViewById(R.id.createdate_type_ktv_tx);
		holidayText = (TextView) contentView.findViewById(R.id.createdate_type_holiday_tx);
		adventureText = (TextView) contentView.findViewById(R.id.createdate_type_adventure_tx);
		healthText = (TextView) contentView.findViewById(R.id.createdate_type_health_tx);
		barText = (TextView) contentView.findViewById(R.id.createdate_type_bar_tx);
		showText = (TextView) contentView.findViewById(R.id.createdate_type_show_tx);
		sportText = (TextView) contentView.findViewById(R.id.createdate_type_sport_tx);
		customText = (TextView) contentView.findViewById(R.id.createdate_type_custom_tx);
	}
	
	private void setListeners() {
		diningText.setOnClickListener(clickListener);
		movieText.setOnClickListener(clickListener);
		shoppingText.setOnClickListener(clickListener);
		playText.setOnClickListener(clickListener);
		ktvText.setOnClickListener(clickListener);
		
		holidayText.setOnClickListener(clickListener);
		adventureText.setOnClickListener(clickListener);
		healthText.setOnClickListener(clickListener);
		barText.setOnClickListener(clickListener);
		showText.setOnClickListener(clickListener);
		
		sportText.setOnClickListener(clickListener);
		customText.setOnClickListener(clickListener);
	}
	
	public class TypeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Codes are fixed per view id and are not consecutive: dining, movie, shopping and
			// play send 1, 2, 13 and 14. An option wired in setListeners but missing from this
			// switch falls into default, where it neither reports nor closes.
			switch (v.getId()) {
			case R.id.createdate_type_dining_tx:
				// Each case calls the listener before dismiss, so the callback runs while the
				// dialog is still showing.
				listener.onTypeSelected(StringLookup.lookup(""), 1);
				dismiss();
				break;
			case R.id.createdate_type_movie_tx:
				listener.onTypeSelected(StringLookup.lookup(""), 2);
				dismiss();
				break;
			case R.id.createdate_type_shopping_tx:
				listener.onTypeSelected(StringLookup.lookup(""), 13);
				dismiss();
				break;
			case R.id.createdate_type_play_tx:
				listener.onTypeSelected(StringLookup.lookup(""), 14);
				dismiss();
				break;
			case R.id.createdate_type_ktv_tx:
				listener.onTypeSelected(StringLookup.lookup(""), 3);
				dismiss();
				break;
			case R.id.createdate_type_holiday_tx:
				listener.onTypeSelected(StringLookup.lookup(""), 15);
				dismiss();
				break;
			case R.id.createdate_type_adventure_tx:
				listener.onTypeSelected(StringLookup.lookup(""), 17);
				dismiss();
				break;
			case R.id.createdate_type_health_tx:
				listener.onTypeSelected(StringLookup.lookup(""), 16);
				dismiss();
				break;
			case R.id.createdate_type_bar_tx:
				listener.onTypeSelected(StringLookup.lookup(""), 6);
				dismiss();
				break;
			case R.id.createdate_type_show_tx:
				listener.onTypeSelected(StringLookup.lookup(""), 9);
				dismiss();
				break;
			case R.id.createdate_type_sport_tx:
				listener.onTypeSelected(StringLookup.lookup(""), 4);
				dismiss();
				break;
			case R.id.createdate_type_custom_tx:
				// The custom option reports 0, the only code below 1 in this switch.
				listener.onTypeSelected(StringLookup.lookup(""), 0);
				dismiss();
				break;
			default:
				break;
			}
		}
		
	}
	
	public interface DateTypeListener {
		/**
		 * typeInt is a boxed Integer, and every call in this switch passes an int literal that is
		 * autoboxed.
		 */
		public void onTypeSelected(String typeString, Integer typeInt);
	}
	
	public void setListener(DateTypeListener listener) {
		this.listener = listener;
	}
	
}
