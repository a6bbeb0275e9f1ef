/*
 * Full-screen list of caller-supplied strings. Tapping a row closes the dialog and reports that
 * string with its zero-based position. The list is shown through an inner BaseAdapter that reads
 * the dialog's items list, recycles row views with a ViewHolder, and hides a top caption on the
 * first row only. The listener is called without a check, so setListener must run before a row is
 * tapped.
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

public class DatePickerDialog extends Dialog {
	private LayoutInflater inflater = null;
	private Window window = null;
	private View contentView = null;
	private ArrayList<String> items;
	private ListView listView;
	
	public DatePickerListener listener = null;	//接口实例
	
	/**
	 * items is kept by reference, and the adapter reads it on every call.
	 */
	public DatePickerDialog(Context context, int theme, ArrayList<String> items) {
		super(context, theme);
		
		this.items = items;
		
		this.setCanceledOnTouchOutside(false);
		// This inflater, from LayoutInflater.from, creates the rows in getView; the content view
		// uses a separately fetched system-service inflater.
		inflater = LayoutInflater.from(context);
		
		contentView = ((LayoutInflater) context.getSystemService(StringLookup.lookup(""))).inflate(R.layout.yh_date_createdate_date, null);	
		setContentView(contentView);
		
		this.window = this.getWindow();
		this.window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		initViews();
	}
	
	void initViews() {
		listView = (ListView) findViewById(R.id.date_createdate_date_listview);
		
		DatePickerAdapter adapter = new DatePickerAdapter();
		listView.setAdapter(adapter);
	}
	
	class DatePickerAdapter extends BaseAdapter {
		public class ViewHolder {
			public TextView timeText;
			public LinearLayout itemLayout;
			public TextView topText;
		}
	
		@Override
		public int getCount() {

			return items.size();
		}

		@Override
		public Object getItem(int position) {

			return items.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New row views are inflated only when the ListView has none to recycle. The holder
			// stored as the tag saves repeating findViewById on reused rows.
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
			
			holder.timeText.setText(items.get(position));
			
			// Visibility is set in both branches because a recycled view may come from another
			// position; setting it only for row 0 would leave a stale hidden caption.
			if(position == 0) {
				holder.topText.setVisibility(View.GONE);
			} else {
				holder.topText.setVisibility(View.VISIBLE);
			}
			
			// A fresh listener is attached on every bind, so a recycled row reports its current
			// position and not the one it was first built for.
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the callback. The position passes through
					// unchanged, so the first row reports 0.
					dismiss();
					
					listener.onItemSelected(items.get(position), position);
				}
			});
			
			return convertView;
		}

	}
	
	public interface DatePickerListener {
		public void onItemSelected(String time, Integer timeIndex);
	}
	
	public void setListener(DatePickerListener listener) {
		this.listener = listener;
	}
}
