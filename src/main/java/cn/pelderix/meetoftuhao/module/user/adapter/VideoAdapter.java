/*
 * Binds one video cover per grid cell. Outside edit mode, a tap sends Handler message 36 with the
 * position in arg1; in edit mode, a tap flips that Video's selected flag and redraws, so the check
 * mark follows it. setData swaps the list and the mode together and never stores null.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频网格：浏览时点视频播放（36，arg1 为序号），编辑模式下点视频切换选中
 */
public class VideoAdapter extends BaseAdapter {
	private Handler handler;
	private Activity activity;
	private List<Video> videos;
	private Boolean editMode;
	private Boolean isSelf;

	public VideoAdapter(Handler handler, Activity activity, ArrayList<Video> videos, Boolean editMode, Boolean isSelf) {
		this.handler = handler;
		this.activity = activity;
		this.videos = videos;
		this.editMode = editMode;
		this.isSelf = isSelf;
	}

	public void setData(List<Video> videos, Boolean editMode) {
		this.videos = videos != null ? videos : new ArrayList<Video>();
		this.editMode = editMode;
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Each cell is inflated once and then reused; views are looked up on every bind because no
		// holder is kept.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.yh_user_video_item, null);
		}
		SimpleDraweeView coverImage = (SimpleDraweeView) view.findViewById(R.id.user_video_item_img);
		ImageView check = (ImageView) view.findViewById(R.id.user_video_item_check);

		final Video video = videos.get(position);
		coverImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(video.getCoverUrl())));
		// Check marks appear only in edit mode. The selected flag lives on the Video itself, so it
		// survives recycling and scrolling.
		check.setVisibility(editMode ? View.VISIBLE : View.GONE);
		check.setSelected(video.isSelected());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editMode) {
					video.setSelected(!video.isSelected());
					notifyDataSetChanged();
				} else {
					Message message = handler.obtainMessage(36);
					// The position is the index in videos at bind time; the listener is replaced
					// on every bind.
					message.arg1 = position;
					handler.sendMessage(message);
				}
			}
		});
		return view;
	}
}
