/*
 * List adapter that shows one string per row in a popup item layout. Each row tap sends the
 * Handler given at construction a message with what 443 and the row index as arg1, so the
 * handler's owner reacts to the choice. Row views are recycled, with a holder kept in each view's
 * tag.
 */
package cn.pelderix.meetoftuhao.module.a.a;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;

import frame.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class TradingPopAdapter extends BaseAdapter {

	private ArrayList<String> items;
	private Context context;
	private Handler handler;

	/**
	 * Leaves the list, context and handler null, so getCount and getView need the other
	 * constructor.
	 */
	public TradingPopAdapter() {
		super();
	}

	public TradingPopAdapter(Context context, Handler handler,
			List<String> items) {
		super();
		this.context = context;
		this.handler = handler;
		// The list must actually be an ArrayList, or this cast throws ClassCastException; the
		// reference is kept without copying, so later changes show on the next refresh.
		this.items = (ArrayList<String>) items;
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
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated only when there is no recycled view; with a null parent, the row root's
			// layout attributes are not applied against the list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yh_tradingmarket_blackmarket_pop_item, null);
			holder.text = (TextView) convertView
					.findViewById(R.id.yh_market_main_pop_item_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.text.setText(items.get(position));
		// A new listener is set on every bind because a recycled view moves between positions;
		// keeping the old listener would report the old index.
		convertView.setOnClickListener(new ItemClickListener(position));

		return convertView;
	}

	class ViewHolder {
		public TextView text;

	}

	class ItemClickListener implements View.OnClickListener {

		private int position;

		public ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			// arg1 carries the position and arg2 is 0; sendToTarget queues the message on the
			// handler's thread.
			handler.obtainMessage(443, position, 0).sendToTarget();
			Logger.log(StringLookup.lookup(""), "" + position);

		}

	}

}
