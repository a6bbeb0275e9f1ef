/*
 * Inflates the header layout for the videos and photos page. It exposes the video area, the video
 * grid, the empty-state views and the add buttons as public fields, for the owning screen to fill
 * and wire up.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;

/**
 * 视频和照片页的列表头：视频区（视频网格、添加视频、无视频提示）和照片区标题（添加照片、无照片提示）
 */
public class VideoPhotoHeader {

	public View rootView;
	public LinearLayout videoLayout;
	public GridView videoGrid;
	public View videoEmptyView;
	public View picEmptyView;
	public Button addVideoButton;
	public Button addPhotoButton;

	public VideoPhotoHeader(Activity activity) {
		// Inflated without a parent, so the caller can attach rootView wherever it needs, for
		// example as a list header.
		rootView = LayoutInflater.from(activity).inflate(R.layout.yh_user_videoandphoto_header, null);
		videoLayout = (LinearLayout) rootView.findViewById(R.id.user_videoandphoto_video_ly);
		videoGrid = (GridView) rootView.findViewById(R.id.user_videoandphoto_video_gw);
		videoEmptyView = rootView.findViewById(R.id.user_videoandphoto_video_null_tx);
		picEmptyView = rootView.findViewById(R.id.user_videoandphoto_photo_null_tx);
		addVideoButton = (Button) rootView.findViewById(R.id.user_videoandphoto_addvideo_btn);
		addPhotoButton = (Button) rootView.findViewById(R.id.user_videoandphoto_addphoto_btn);
	}
}
