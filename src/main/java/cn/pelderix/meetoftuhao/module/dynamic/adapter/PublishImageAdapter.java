/*
 * Backs the image grid of the publish screen with a list of local file paths. Each cell shows one
 * file with a delete badge, and while the list holds fewer than maxCount paths, one extra cell
 * shows the add image. Taps become handler messages, with the cell position in arg1 for the file
 * cells. The adapter never edits paths itself, so any change to the list happens elsewhere and
 * needs notifyDataSetChanged.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.LinkedList;

/**
 * 发布动态时已选图片的网格，未选满时最后一格是添加按钮
 */
public class PublishImageAdapter extends BaseAdapter {
	private Activity activity;
	private Handler handler;
	private LinkedList<String> paths;
	private int maxCount;
	private int itemSize;

	public PublishImageAdapter(Activity activity, Handler handler, LinkedList<String> paths, int maxCount) {
		this.activity = activity;
		this.handler = handler;
		this.paths = paths;
		this.maxCount = maxCount;
		// Four columns share the screen width minus 78 dp; for example, 1080 px at density 3 gives
		// (1080 − 234) / 4 = 211 px per cell.
		itemSize = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dp2px(78)) / 4;
	}

	@Override
	public int getCount() {
		// For example, with maxCount 9, three paths give four cells, and nine paths give nine
		// cells with no add cell.
		return paths.size() < maxCount ? paths.size() + 1 : paths.size();
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no item, so it returns null.
		return position < paths.size() ? paths.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.yh_dynamic_publish_image_item, null);
			// Only new views get the square size; recycled ones keep the size they already have.
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
		}
		SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.publish_image_item_img);
		ImageView deleteIcon = (ImageView) convertView.findViewById(R.id.publish_image_item_del);
		if (position < paths.size()) {
			// Paths are files on disk, turned into file URIs.
			image.setImageURI(Uri.fromFile(new File(paths.get(position))));
			deleteIcon.setVisibility(View.VISIBLE);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(114, position, 0).sendToTarget();
				}
			});
			deleteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(115, position, 0).sendToTarget();
				}
			});
		} else {
			// Clears any file URI left on a recycled cell before the add drawable is shown.
			image.setImageURI((Uri) null);
			image.setImageResource(R.drawable.dynamic_publish_add_pic);
			deleteIcon.setVisibility(View.GONE);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(1177).sendToTarget();
				}
			});
		}
		return convertView;
	}
}
