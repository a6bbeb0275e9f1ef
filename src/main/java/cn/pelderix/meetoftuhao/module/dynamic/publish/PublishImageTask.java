/*
 * Uploads one image of a post and reports the outcome to the Handler given by PublishTask, as a
 * message with what 201 and a Boolean obj. run picks the compressed copy if it still exists,
 * otherwise the original, and sends an upload tagged 201. onResponse stores the returned remote
 * addresses on the bean and deletes the compressed copy before reporting true. A missing file, a
 * null JSON body, a non-zero result code, an unknown tag and a transport failure each report
 * false.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.os.Handler;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;

import frame.d.multipart.HttpResponse;
import frame.callback.Callback;
import frame.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class PublishImageTask extends NetworkTask {

	private PublishImgFileBean image;
	private Handler handler;

	public PublishImageTask(Handler handler, PublishImgFileBean image) {
		this.handler = handler;
		this.image = image;
	}

	@Override
	public void run() {
		super.run();
		try {
			File file = null;
			// The original is used whenever the compressed path is empty or its file has been
			// deleted.
			if ( !TextUtils.isEmpty(image.getCompressedPath()) ) {
				file = new File(image.getCompressedPath());
			}
			if ( file == null || !file.exists() ) {
				file = new File(image.getFilePath());
			}
			// Type 0 with a null duration and a null cover marks this as an image upload. Quality,
			// width and height come from compression.
			ServerRequests.buildImageUploadRequest(file, 0, null, null, progressListener, image.getQuality(), image.getWidth(), image.getHeight()).send(this, 201, StringLookup.decode(""));
		} catch (FileNotFoundException e) {

			e.printStackTrace();
			notifyResult(false);
		}
	}

	Callback progressListener = new Callback() {
		@Override
		public void onProgress(int progress) {

		}
	};

	@Override
	public void onResponse(HttpResponse result, int tag) {
		JSONObject json = result.getJson();
		Logger.log(StringLookup.decode(""), "" + json);
		if (json == null) {
			notifyResult(false);
			return;
		}
		// A result of 0 means success. optInt also returns 0 when the key is absent.
		int ret = json.optInt(StringLookup.decode(""));
		switch (tag)
		{
			case 201:
				if (ret == 0)
				{
					JSONObject info = json.optJSONObject(StringLookup.decode(""));
					image.setUrl(info.optString(StringLookup.decode("")));
					image.setThumbUrl(info.optString(StringLookup.decode("")));
					image.setSmallUrl(info.optString(StringLookup.decode("")));

					//删除图片处理后的路径
					if (!TextUtils.isEmpty(image.getCompressedPath())) {
						File file = new File(image.getCompressedPath());
						if (file.exists()) {
							file.delete();
						}
					}

					notifyResult(true);

				}
				else
				{
					notifyResult(false);
					//图片上传失败
				}
				break;
			default:
				notifyResult(false);
				break;
		}
	}

	private void notifyResult(boolean success)
	{
		// PublishTask's handler counts these messages and publishes once every image has
		// succeeded.
		handler.obtainMessage(201, success).sendToTarget();
	}

	@Override
	public void onFailure(int tag) {
		notifyResult(false);
	}

}
