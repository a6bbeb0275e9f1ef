/*
 * Lays out photos three per ListView row: row position covers photos position*3 to position*3+2,
 * and cells past the end of the list are hidden. Outside edit mode, a tap sends Handler message 34
 * with the photo's index in the whole list in arg1. In edit mode, a tap flips that Pic's selected
 * flag and redraws, and the check marks show the flags.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片墙：每行三张。浏览时点照片看大图（34，arg1 为序号），编辑模式下点照片切换选中
 */
public class PicAdapter extends BaseAdapter {
	private static final int COLUMNS = 3;
	private static final int[] CELL_IDS = { R.id.user_pic_item_cell1, R.id.user_pic_item_cell2, R.id.user_pic_item_cell3 };
	private static final int[] IMAGE_IDS = { R.id.user_pic_item_img1, R.id.user_pic_item_img2, R.id.user_pic_item_img3 };
	private static final int[] CHECK_IDS = { R.id.user_pic_item_check1, R.id.user_pic_item_check2, R.id.user_pic_item_check3 };

	private Handler handler;
	private Activity activity;
	private List<Pic> pics;
	private Boolean editMode;
	private Boolean isSelf;

	public PicAdapter(Handler handler, Activity activity, ArrayList<Pic> pics, Boolean editMode, Boolean isSelf) {
		this.handler = handler;
		this.activity = activity;
		this.pics = pics;
		this.editMode = editMode;
		this.isSelf = isSelf;
	}

	public void setData(List<Pic> pics, Boolean editMode) {
		this.pics = pics != null ? pics : new ArrayList<Pic>();
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Rounds up so a partial last row still counts: 7 photos give (7 + 2) / 3 = 3 rows, and 0
		// photos give 0.
		return (pics.size() + COLUMNS - 1) / COLUMNS;
	}

	@Override
	public Object getItem(int position) {
		// Returns the first photo of the row.
		return pics.get(position * COLUMNS);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.yh_user_pic_item, null);
		}
		for (int i = 0; i < COLUMNS; i++) {
			View cell = view.findViewById(CELL_IDS[i]);
			SimpleDraweeView image = (SimpleDraweeView) view.findViewById(IMAGE_IDS[i]);
			ImageView check = (ImageView) view.findViewById(CHECK_IDS[i]);
			// Index into the whole list: row 2, cell 1 is photo 2 * 3 + 1 = 7. With 7 photos that
			// index is past the end, so the cell is hidden.
			final int index = position * COLUMNS + i;
			if (index >= pics.size()) {
				cell.setVisibility(View.INVISIBLE);
				// Clearing the listener stops a hidden cell in a recycled row from acting on the
				// photo it showed before.
				cell.setOnClickListener(null);
				continue;
			}
			final Pic pic = pics.get(index);
			cell.setVisibility(View.VISIBLE);
			String url = TextUtils.isEmpty(pic.getThumbUrl()) ? pic.getUrl() : pic.getThumbUrl();
			image.setImageURI(Uri.parse(CommonUtils.ensureScheme(url)));
			check.setVisibility(editMode ? View.VISIBLE : View.GONE);
			check.setSelected(pic.isSelected());
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The field is read when the tap happens, so rows follow the mode last set by
					// setData.
					if (editMode) {
						pic.setSelected(!pic.isSelected());
						notifyDataSetChanged();
					} else {
						Message message = handler.obtainMessage(34);
						message.arg1 = index;
						handler.sendMessage(message);
					}
				}
			});
		}
		return view;
	}
}
