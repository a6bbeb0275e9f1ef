/*
 * Previews an image whose path comes in the launching Intent and returns the path of a copy that
 * may have been downsized. updateDateState starts a worker thread that runs compressAndCache,
 * which may replace imageFile with a re-encoded JPEG, and then posts message 11 to the handler.
 * The handler runs on the main thread, hides the progress bar and decodes imageFile for the
 * PhotoView. Confirm returns imageFile's absolute path with RESULT_OK, while back and cancel
 * finish without setting a result.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.BitmapUtils;
import frame.log.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 缩略图界面
 *
 *
 */
public class SelectImgActivity extends BaseActivity {
	/**
	 * The message code is ignored: any message means the worker has finished, so imageFile now
	 * holds its final value.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressBar.setVisibility(View.GONE);
			final Bitmap bit = BitmapUtils.decodeScaled(imageFile, 720);
			if (bit != null) {
				photoView.setImageBitmap(bit);
			}
		};
	};

	private Button confirmButton;
	private Button cancelButton;

	private ProgressBar progressBar;
	private PhotoView photoView;
	/**
	 * Only the compression step uses this field, and it recycles and clears it after writing. The
	 * preview bitmap in the handler is a separate local.
	 */
	private Bitmap bitmap;
	private LinearLayout backLayout;
	// 照片地址
	String imagePath;
	private File imageFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
		setContentView(R.layout.yh_user_selectimg);
		updateDateState();
	}

	void updateDateState() {

		progressBar = (ProgressBar) findViewById(R.id.select_img_pb);
		backLayout = (LinearLayout) findViewById(R.id.user_selectimg_back_ly);
		cancelButton = (Button) findViewById(R.id.selectimg_btn1);
		confirmButton = (Button) findViewById(R.id.selectimg_btn2);
		photoView = (PhotoView) findViewById(R.id.select_img_img);
		imagePath = getIntent().getStringExtra(StringLookup.lookup(""));
		Logger.log(StringLookup.lookup(""), "" + imagePath);

		new Thread() {
			public void run() {
				compressAndCache();
				handler.sendEmptyMessage(11);
			};
		}.start();
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// imageFile stays null until the worker thread assigns it, so a tap before then
				// finishes with no result set.
				if (imageFile != null) {
					final Intent data = new Intent();
					data.putExtra(StringLookup.lookup(""), imageFile.getAbsolutePath());
					setResult(RESULT_OK, data);
				}
				Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
				finish();
			}
		});

	}

	private void recycleBitmap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	private void compressAndCache() {

		imageFile = new File(imagePath);

		// This is the size in KB, rounded up. For example, 204800 bytes gives 199 + 1 = 200 and
		// the file is kept as is, 204801 bytes gives 201 and the file is compressed, and an empty
		// file gives 1.
		final int fileLen = (int) ((imageFile.length() - 1) / 1024 + 1);
		Logger.log(StringLookup.lookup(""), "" + imageFile.length());
		if (fileLen > 200) {// 进行压缩操作
			Logger.log(StringLookup.lookup(""), imageFile.getAbsolutePath());
			try {
				bitmap = BitmapUtils.decodeScaled(imageFile, 720);
				// The timestamp in the name gives each compressed copy its own file under
				// MyApplication.rootDir.
				File f = new File(MyApplication.rootDir, StringLookup.lookup("") + String.valueOf(System.currentTimeMillis()) + StringLookup.lookup(""));
				if (!f.exists()) {
					f.getParentFile().mkdirs();
					f.createNewFile();
				}
				// The copy is written as a JPEG at quality 90. imageFile is switched to the copy
				// only after this write returns, so an exception leaves it pointing at the
				// original.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(f));
				imageFile = f;
				recycleBitmap();
			} catch (Exception e) {
				Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
				recycleBitmap();
			}
		}
		Logger.log(StringLookup.lookup(""), imageFile.getAbsolutePath());
	}
}
