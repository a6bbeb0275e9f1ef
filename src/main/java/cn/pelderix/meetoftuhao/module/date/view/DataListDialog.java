/*
 * Builds a vertical pick list in code from two parallel arrays. Each row shows items[i], and a tap
 * on it reports items[i] together with values[i] to the listener, then closes the dialog. The rows
 * are generated once in initViews from the constructor's arrays. Later replacing the public arrays
 * changes what clicks report, but not the row text already shown.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/*
* 类型列表选择弹出框
 */
public class DataListDialog extends Dialog {
	private View contentView = null;
	private Window window = null;
	public String[] items;
	public int[] values;
	private LinearLayout listLayout;
	private OnItemSelectListener listener;
	public DataListDialog(Context context, int theme, String[] items, int[] values) {
		
		super(context, theme);
		
		this.items = items;
		this.values = values;
		
		// Tapping outside closes the dialog without any callback.
		this.setCanceledOnTouchOutside(true);
		
		contentView = ((LayoutInflater) context.getSystemService(StringLookup.lookup(""))).inflate(R.layout.yh_datalist_typedialog, null);	
		setContentView(contentView);
		
		this.window = this.getWindow();
		this.window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		initViews();
	}
	
	void initViews() {
		listLayout = (LinearLayout) findViewById(R.id.date_typedialog_ll);

		// Only pairs present in both arrays get a row. With 3 items and 2 values, count is 2 and
		// the third item is never shown. Empty arrays give no rows.
		int count = 0;
		if(items.length <= values.length) {
			count = items.length;
		} else {
			count = values.length;
		}
		
		for(int i = 0; i < count; i++) {
			LinearLayout tempLayout = new LinearLayout(getContext());
			tempLayout.setGravity(Gravity.CENTER);
			
			TextView textView = new TextView(getContext());
			textView.setText(items[i]);
			textView.setTextColor(Color.parseColor(StringLookup.lookup("")));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tempLayout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
			// Each row is 48dp tall, converted to pixels through the app's device info.
			listLayout.addView(tempLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, MyApplication.deviceInfo.dpToPx(48)));
			
			// Dividers go only between rows, so 3 rows get 2 one-dp lines and none follows the
			// last.
			if(i < count - 1) {
				View line = new View(getContext());
				line.setBackgroundColor(Color.parseColor(StringLookup.lookup("")));
				listLayout.addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, MyApplication.deviceInfo.dpToPx(1)));
			}
			
			// The index is copied into a final local so each click handler keeps its own row index
			// rather than the loop variable.
			final int position = i;
			tempLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onItemSelected(items[position], values[position]);
					dismiss();
				}
			});
		}
		
	}
	
	public void setListener(OnItemSelectListener listener) {
		this.listener = listener;
	}
	
	public interface OnItemSelectListener {
		public void onItemSelected(String str, int type);
	}
	
}
