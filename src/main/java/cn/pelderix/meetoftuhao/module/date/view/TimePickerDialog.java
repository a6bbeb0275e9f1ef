/*
 * Full-screen list of four fixed time options whose labels come from StringLookup, shown through
 * an inner adapter built like the date picker's. Tapping a row closes the dialog and reports the
 * label with an index one less than its position, so the first row reports -1. The listener is
 * called without a check, so setListener must run before a row is tapped.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;

import java.util.ArrayList;
import java.util.List;

public class TimePickerDialog extends Dialog {
	private LayoutInflater inflater = null;
	private Window window = null;
	private View contentView = null;
	private List<String> times;
	private ListView listView;
	
	public TimePickerListener listener = null;	//接口实例
	
	public TimePickerDialog(Context context, int theme) {
		super(context, theme);
		
		this.setCanceledOnTouchOutside(false);
		inflater = LayoutInflater.from(context);
		
		contentView = ((LayoutInflater) context.getSystemService(StringLookup.lookup(""))).inflate(R.layout.yh_date_createdate_time, null);	
		setContentView(contentView);
		
		this.window = this.getWindow();
		this.window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		initViews();
	}
	
	void initViews() {
		listView = (ListView) findViewById(R.id.date_createdate_time_item_listview);
		// The list is built once here and never changed afterwards, so getCount always returns 4.
		times = new ArrayList<String>();
		times.add(StringLookup.lookup(""));
		times.add(StringLookup.lookup(""));
		times.add(StringLookup.lookup(""));
		times.add(StringLookup.lookup(""));
		
		TimeAdapter adapter = new TimeAdapter();
		listView.setAdapter(adapter);
	}
	
	/**
	 * Reads the dialog's times list directly rather than keeping its own copy.
	 */
	class TimeAdapter extends BaseAdapter {
		public class ViewHolder {
			public TextView timeText;
			public LinearLayout itemLayout;
			public TextView topText;
		}
	
		@Override
		public int getCount() {

			return times.size();
		}

		@Override
		public Object getItem(int position) {

			return times.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is offered. The holder stored as the
			// tag spares findViewById calls on reuse.
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.yh_date_createdate_time_item, null);
				holder = new ViewHolder();
				holder.timeText = (TextView) convertView.findViewById(R.id.createdate_item_time_tx);
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.createdate_item_time_ly);
				holder.topText = (TextView) convertView.findViewById(R.id.createdate_item_top_tx);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.timeText.setText(times.get(position));
			
			// Both branches set visibility because a recycled row may carry the other state; only
			// the first row hides its top caption.
			if(position == 0) {
				holder.topText.setVisibility(View.GONE);
			} else {
				holder.topText.setVisibility(View.VISIBLE);
			}
			
			// The listener is rebound on every getView call, so a recycled row reports its current
			// position.
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
					
					// The index is shifted down by one, so rows 0 to 3 report -1 to 2, whereas the
					// date picker passes its position unshifted.
					listener.onTimeSelected(times.get(position), position - 1);
				}
			});
			
			return convertView;
		}

	}
	
	public interface TimePickerListener {
		public void onTimeSelected(String timeString, Integer timeInt);
	}
	
	public void setListener(TimePickerListener listener) {
		this.listener = listener;
	}
	
}
