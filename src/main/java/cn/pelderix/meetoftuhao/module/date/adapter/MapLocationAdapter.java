/*
 * Binds location search results held in a Vector to rows showing title and address. The around
 * flag, fixed at construction, picks the click message: 33 for the nearby list, 34 for search
 * results. When around is true, the flag also shows the check mark on the row whose result is
 * MapActivity.selectedResult.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.MapActivity;

import com.tencent.lbssearch.object.result.SearchResultObject.SearchResultData;

import java.util.Vector;

/**
 * 地图选点的地点列表：周边列表点击发 33，搜索结果点击发 34（obj 为地点）；周边列表标出当前选中的地点
 */
public class MapLocationAdapter extends BaseAdapter {

	private Activity activity;
	private Vector<SearchResultData> results;
	private Handler handler;
	private boolean around;

	class ViewHolder {
		TextView titleText;
		TextView addressText;
		ImageView checkImage;
	}

	public MapLocationAdapter(Activity activity, Vector<SearchResultData> results, Handler handler, boolean around) {
		this.activity = activity;
		this.results = results;
		this.handler = handler;
		this.around = around;
	}

	@Override
	public int getCount() {
		// The Vector is stored without a null check, so a null one throws here.
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.yh_date_map_location_item, null);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.date_map_location_item_title_tx);
			holder.addressText = (TextView) convertView.findViewById(R.id.date_map_location_item_address_tx);
			holder.checkImage = (ImageView) convertView.findViewById(R.id.date_map_location_item_check_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SearchResultData data = results.get(position);
		holder.titleText.setText(data.title);
		holder.addressText.setText(data.address);
		// The comparison is by identity, so only the very same result object as
		// MapActivity.selectedResult gets the mark, not an equal copy. Rows in the search list
		// (around false) never show it.
		holder.checkImage.setVisibility(around && data == MapActivity.selectedResult ? View.VISIBLE : View.GONE);

		// The listener goes on the whole row and is replaced on each bind, so a recycled row sends
		// its current result.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(around ? 33 : 34, data).sendToTarget();
			}
		});
		return convertView;
	}
}
