/*
 * Binds recommended places to rows showing a photo, a name and a check mark whose selected state
 * mirrors the place's own flag. The check mark works in two steps. On touch-down it asks the
 * hosting activity, if that activity implements PlaceAdapterListener, to suppress the coming
 * clicks. The click itself then goes to the handler. The caller supplies the activity, handler and
 * list, and setData can swap the list later.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 发布约会时的推荐地点（横向列表）：点击选中按钮发 111（arg1 为位置，obj 为地点），
 * 按下选中按钮时通知页面屏蔽这次的列表项点击（列表项点击是查看地点详情）
 */
public class RecommendPlaceAdapter extends BaseAdapter {

	private Activity activity;
	private Handler handler;
	private List<RecommendPlace> places;

	class ViewHolder {
		SimpleDraweeView photoImage;
		TextView nameText;
		ImageView checkImage;
	}

	public RecommendPlaceAdapter(Activity activity, Handler handler, List<RecommendPlace> places) {
		this.activity = activity;
		this.handler = handler;
		this.places = places;
	}

	public void setData(List<RecommendPlace> places) {
		this.places = places;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return places == null ? 0 : places.size();
	}

	@Override
	public Object getItem(int position) {
		return places.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Rows are inflated only when no recycled view is offered; the holder stored as the
			// tag spares recycled rows the findViewById lookups.
			convertView = LayoutInflater.from(activity).inflate(R.layout.yh_recommend_place_item, null);
			holder = new ViewHolder();
			holder.photoImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_recommend_place_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.yh_recommend_place_name_tx);
			holder.checkImage = (ImageView) convertView.findViewById(R.id.yh_recommend_place_check_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RecommendPlace place = places.get(position);
		// The URL goes through ensureScheme before parsing, so the drawee gets a Uri it can load.
		holder.photoImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(place.getPicUrl())));
		holder.nameText.setText(place.getName());
		holder.checkImage.setSelected(place.isSelected());

		holder.checkImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the down event asks for suppression. Returning false below keeps the event
				// unconsumed, so the check mark's own click still fires.
				if (event.getAction() == MotionEvent.ACTION_DOWN && activity instanceof PlaceAdapterListener) {
					((PlaceAdapterListener) activity).setSuppressFlags(true, true);
				}
				return false;
			}
		});
		holder.checkImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position and place are captured when the row is bound. A new listener is set on
				// every bind, so a recycled row always reports the item it currently shows.
				handler.obtainMessage(111, position, 0, place).sendToTarget();
			}
		});
		return convertView;
	}

	/**
	 * The adapter finds this only through an instanceof check on the activity, so an activity that
	 * does not implement it gets no suppression.
	 */
	public interface PlaceAdapterListener {
		public void setSuppressFlags(boolean suppressClick, boolean suppressItemClick);
	}
}
