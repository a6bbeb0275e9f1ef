/*
 * One cell of the photo grid: bind shows a photo in either a SimpleDraweeView or a plain
 * ImageView, and setSelected shows or hides the shadow layer. setOnClick wires all three views to
 * one listener that posts Messages to the caller's Handler. bind must run before setOnClick, since
 * the listener reads photoModel and setOnClick does nothing while it is null.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import frame.image.ImageControllerFactory;
import frame.image.BitmapUtils;

public class PhotoItemView extends LinearLayout {
	private SimpleDraweeView sdView;
	private ImageView imageView;
	private LinearLayout shadowLayout;
	private PhotoModel photoModel;
	private Handler handler;

	public PhotoItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.yh_base_choice_photo_item,
				this, true);
		sdView = (SimpleDraweeView) findViewById(R.id.item_photo_sdview);
		imageView = (ImageView) findViewById(R.id.item_photo_img);
		shadowLayout = (LinearLayout) findViewById(R.id.item_photo_shadow_ly);
	}

	/**
	 * side is the target width and height handed to the controller factory; it is not used on the
	 * ImageLoader path.
	 */
	public void bind(PhotoModel photoModel, int side) {
		if (photoModel == null) {
			return;
		}

		this.photoModel = photoModel;

		// Appending an empty string turns a null path into the text "null", so toLowerCase below
		// cannot fail.
		String path = photoModel.getPath() + "";
		if (isSmallAnimatedImage(path)) {
			imageView.setVisibility(View.GONE);
			sdView.setVisibility(View.VISIBLE);

			DraweeController controller = ImageControllerFactory
					.buildController(sdView,
							Uri.parse(StringLookup.lookup("") + photoModel.getPath()), side, side);
			sdView.setController(controller);
		} else {
			sdView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);

			ImageLoader.getInstance().displayImage(StringLookup.lookup("") + photoModel.getPath(),
					imageView);
		}
	}

	/**
	 * Returns true only when the path ends with one of two looked-up suffixes and the decoded
	 * bounds fit the device limit in both dimensions, or when the bounds cannot be read. For
	 * example, with a limit of 2048 a 1000x3000 file fails on height and goes to the ImageView.
	 */
	private boolean isSmallAnimatedImage(String path) {
		String lowerPath = path.toLowerCase();
		if (lowerPath.endsWith(StringLookup.lookup("")) || lowerPath.endsWith(StringLookup.lookup(""))) {
			BitmapFactory.Options options = BitmapUtils.decodeBounds(path);
			// 尺寸超过上限时交给ImageView显示
			if (options == null
					|| (options.outWidth <= MyApplication.deviceInfo.imageSizeLimit && options.outHeight <= MyApplication.deviceInfo.imageSizeLimit)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void setSelected(boolean selected) {
		if (selected) {
			shadowLayout.setVisibility(View.VISIBLE);
		} else {
			shadowLayout.setVisibility(View.GONE);
		}
	}

	public void setOnClick(Handler handler) {
		if (photoModel == null || handler == null) {
			return;
		}

		this.handler = handler;
		sdView.setOnClickListener(clickListener);
		imageView.setOnClickListener(clickListener);
		shadowLayout.setOnClickListener(clickListener);
	}

	/**
	 * Image taps post what 333 with the shadow view as obj and the model in a Bundle. A shadow tap
	 * clears the model's selection, hides the shadow and posts what 444 with the path. handler is
	 * the one stored by setOnClick.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item_photo_sdview:
			case R.id.item_photo_img:
				Bundle bundle = new Bundle();
				bundle.putSerializable(StringLookup.lookup(""), photoModel);
				Message msg = handler.obtainMessage();
				msg.what = 333;
				msg.obj = shadowLayout;
				msg.setData(bundle);
				msg.sendToTarget();
				break;
			case R.id.item_photo_shadow_ly:
				photoModel.setSelected(false);
				shadowLayout.setVisibility(View.GONE);
				handler.obtainMessage(444,
						photoModel.getPath()).sendToTarget();
				break;
			default:
				break;
			}
		}
	};
}
