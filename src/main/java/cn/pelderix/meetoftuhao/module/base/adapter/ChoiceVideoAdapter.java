/*
 * Backs a three-column grid of square video tiles, each showing a thumbnail and a formatted
 * duration. A tap is not acted on here; it is posted as a message to the Handler passed in. The
 * tile side is computed once in the constructor and applied to each newly inflated cell. A
 * thumbnail comes from the stored thumbnail path through a Drawee controller, or from ImageLoader
 * using the video path when there is no thumbnail path.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.module.base.activity.ChoiceVideoActivity.VideoItem;
import cn.pelderix.meetoftuhao.utils.ImageLoader;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.ImageControllerFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class ChoiceVideoAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<VideoItem> videos;
	private Handler handler;
	private int itemSize;

	// 构造函数
	public ChoiceVideoAdapter(Context context, ArrayList<VideoItem> videos, Handler handler) {
		this.context = context;
		this.videos = videos;
		this.handler = handler;
		// Side of each square tile is the screen width minus dp(20), split three ways with integer
		// division; e.g. 1080 px wide with dp(20)=60 gives 1020/3 = 340 px.
		itemSize = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dp(20)) / 3;
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids follow positions rather than videos.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChoiceVideoViewHolder holder;
		// Lookups and the square size are done only when a cell is first inflated; a recycled view
		// gets its holder back from the tag and keeps the size already set.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_base_choice_video_item, null);
			holder = new ChoiceVideoViewHolder();
			holder.container = (RelativeLayout) convertView.findViewById(R.id.video_rl);
			holder.thumbnail = (SimpleDraweeView) convertView.findViewById(R.id.video_img);
			holder.durationText = (TextView) convertView.findViewById(R.id.video_duration);
			holder.container.getLayoutParams().width = itemSize;
			holder.container.getLayoutParams().height = itemSize;
			convertView.setTag(holder);
		} else {
			holder = (ChoiceVideoViewHolder) convertView.getTag();
		}
		final VideoItem video = videos.get(position);
		// With a thumbnail path the image is requested at itemSize by itemSize through a
		// controller. Otherwise ImageLoader is keyed by the video path plus the row position, with
		// -1 as its second display argument.
		if (!TextUtils.isEmpty(video.getThumbnailPath())) {

			com.facebook.drawee.interfaces.DraweeController controller = ImageControllerFactory.create(holder.thumbnail,
					Uri.parse(StringLookup.lookup("") + video.getThumbnailPath()), itemSize, itemSize);
			holder.thumbnail.setController(controller);
			ImageLoader.cancel(holder.thumbnail);
		} else {
			ImageLoader imageLoader = new ImageLoader(video.getPath(), video.getPath() + position);
			imageLoader.display(holder.thumbnail, -1, itemSize, itemSize);
		}
		holder.durationText.setText(formatDuration(video.getDuration()));
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Durations are in the unit formatDuration hands to Date (milliseconds), so clips
				// of 21000 (21 s) or longer post message 555 with no payload, and shorter ones
				// post 444 carrying the video path.
				if (video.getDuration() >= 21000) {
					handler.obtainMessage(555).sendToTarget();
				} else {
					handler.obtainMessage(444, video.getPath()).sendToTarget();
				}
			}
		});
		return convertView;
	}

	/**
	 * Picks one of two looked-up patterns depending on whether the duration reaches an hour
	 * (3,600,000 ms). It then formats the duration as a Date in a looked-up time zone, and returns
	 * a fixed looked-up string if building or applying the format throws.
	 */
	private String formatDuration(long duration) {
		String format;
		if (duration >= 60 * 60 * 1000) {
			format = StringLookup.lookup("");
		} else {
			format = StringLookup.lookup("");
		}

		String str;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			sdf.setTimeZone(TimeZone.getTimeZone(StringLookup.lookup("")));
			str = sdf.format(new Date(duration));
		} catch (Exception e) {
			str = StringLookup.lookup("");
		}

		return str;
	}

	class ChoiceVideoViewHolder {
		RelativeLayout container;
		SimpleDraweeView thumbnail;
		TextView durationText;
	}
}
