/*
 * Binds the places a user wants to visit to list rows showing a photo, name and address. Tapping a
 * row sends Handler message 111 with the row position in arg2 and no object, so the handler finds
 * the place by position. The list is never null: the constructor and setData fall back to an empty
 * Vector.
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
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Vector;

/**
 * 想去的地方：图片、名称、地址；点条目看详情（111，arg2 为位置）
 */
public class WantGoAdapter extends BaseAdapter {
	private Activity activity;
	private Vector<WantGo> wantGoList;
	private Handler handler;

	public WantGoAdapter(Activity activity, Vector<WantGo> wantGoList, Handler handler) {
		this.activity = activity;
		this.wantGoList = wantGoList != null ? wantGoList : new Vector<WantGo>();
		this.handler = handler;
	}

	public void setData(Vector<WantGo> wantGoList) {
		this.wantGoList = wantGoList != null ? wantGoList : new Vector<WantGo>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return wantGoList.size();
	}

	@Override
	public Object getItem(int position) {
		return wantGoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Each row is inflated once per recycled view; the holder kept in the tag avoids repeated
		// lookups.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.yh_user_wantgo_item, null);
			holder.photoImage = (SimpleDraweeView) view.findViewById(R.id.wantgo_item_img);
			holder.nameText = (TextView) view.findViewById(R.id.wantgo_item_name_tx);
			holder.addressText = (TextView) view.findViewById(R.id.wantgo_item_address_tx);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		WantGo wantGo = wantGoList.get(position);
		holder.photoImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(wantGo.getPhoto())));
		// Appending an empty string turns a null name or address into the text "null" instead of
		// throwing.
		holder.nameText.setText(wantGo.getName() + "");
		holder.addressText.setText(wantGo.getAddress() + "");

		// Replaced on every bind so a recycled row reports its current position. That position
		// matches the list only while the list is unchanged.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = handler.obtainMessage(111);
				message.arg2 = position;
				handler.sendMessage(message);
			}
		});
		return view;
	}

	class ViewHolder {
		private SimpleDraweeView photoImage;
		private TextView nameText;
		private TextView addressText;
	}
}
