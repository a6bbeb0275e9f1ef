/*
 * Drives the publishing of one post described by a PublishStateBean. run branches on the post
 * type: text posts go straight to the publish request, image posts are compressed on a background
 * thread and then uploaded through PublishImageTask, and video posts upload the video first. The
 * task's Handler links these steps: message 114 means compression is done, and message 201 carries
 * each image's result. When uploadedCount reaches the image count, the post is sent with tag 333.
 * A successful reply builds a Dynamic for local display, and the final status is stored on the
 * bean and broadcast as an Intent.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;
import frame.image.BitmapUtils;
import frame.callback.Callback;
import frame.log.Logger;
import frame.log.PrefUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublishTask extends NetworkTask {
	private Context context;
	private PublishStateBean state;
	/**
	 * Counts images that already had a remote url or have finished uploading. It is compared with
	 * the image list size to decide when to publish.
	 */
	private int uploadedCount = 0;

	/**
	 * Bound to the Looper of the thread that constructs the task, so compression and upload
	 * results are handled there one at a time.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			
			case 114:
				// 图片压缩完成
				Logger.log(StringLookup.decode(""), StringLookup.decode(""));
				uploadImages();
				
				break;

			case 201:
				// 单张图片上传结果
				Boolean result = (Boolean) msg.obj;
				// A null or false obj is treated as a failure.
				if ( result != null && result )
				{
					uploadedCount ++;
					// The check is >=, not ==. For example, with 3 images where 1 already had a
					// url, uploadImages counts 1, and two successes here bring it to 3 and trigger
					// publishing.
					if ( uploadedCount >= state.getImages().size() )
					{
						publishToServer();
					}
				}
				else
				{
					// upload failed
					onPublishFailed();
				}
				
				break;

			default:
				break;
			}
		}
	};

	private void uploadVideo()
	{
		// A non-empty videoUrl means an earlier attempt already uploaded the video, so only the
		// publish request is sent.
		if ( TextUtils.isEmpty(state.getVideoUrl()) )
		{
			try {
				// Type 1 marks a video upload. The duration and local cover path go along, and
				// quality and size are 0 because they apply only to images.
				ServerRequests.buildImageUploadRequest(new File(state.getVideoPath()), 1, state.getVideoDuration(), state.getVideoCoverPath(), progressListener, 0, 0, 0).send(this, 202, StringLookup.decode(""));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				onPublishFailed();
			}
		}
		else
		{
			publishToServer();
		}
	}

	Callback progressListener = new Callback() {

		@Override
		public void onProgress(int progress) {
		}
	};
	
	public PublishTask(PublishStateBean state) {
		this.state = state;
		this.context = MyApplication.getInstance2();
	}

	@Override
	public void run() {
		Logger.log(StringLookup.decode(""), state.toString());

		// 如果视频或者图片带有远程地址，就不用再上传了，肯定是重复发布
		switch (state.getType()) {
			case 0 :
			{
				// 无附件，直接发布
				publishToServer();
				break;
			}
			case 1 :
			{
				// 图片：先压缩再上传
				compressAllImages();
				break;
			}
			case 2 :
			{
				// 视频
				uploadVideo();
				break;
			}
			default:
			{
				onPublishFailed();
				break;
			}
		}
		
		// This logs once the first step has started, not when publishing ends, because the steps
		// finish asynchronously.
		Logger.log(StringLookup.decode(""), StringLookup.decode(""));
	}
	
	private void publishToServer()
	{
		// 发送网络请求
		ServerRequests.buildPublishRequest(state.getContent(), state.getType(), state.getVideoUrl(), state.getPermission(), state.getTags(), state.getLatitude(), state.getLongitude(), null, state.getImages()).send(PublishTask.this, 333, StringLookup.decode(""));
	}
	
	private void uploadImages() {
		// Images that already have a url are counted without uploading. Each PublishImageTask
		// sends its result to handler as message 201.
		for ( PublishImgFileBean img : state.getImages() )
		{
			if ( TextUtils.isEmpty(img.getUrl()) )
			{
				// 未发布
				PublishImageTask task = new PublishImageTask(handler, img);
				task.run();
				// 上传结果通过 handler 返回
			}
			else
			{
				// 已有远程地址，算作已上传
				uploadedCount ++;
			}
		}
		// This covers a post where every image already had a url: then no 201 message arrives, and
		// this check is the only trigger.
		if ( uploadedCount >= state.getImages().size() )
		{
			publishToServer();
		}
	}
	
	private void compressAllImages() {
		// Compression runs on a new thread because decoding and re-encoding bitmaps is slow. 114
		// is posted only after every bean is updated, so uploadImages sees the new paths.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				for ( PublishImgFileBean img : state.getImages() )
				{
					// Skips images that are already uploaded or whose compressed copy still
					// exists. A null result leaves compressedPath unchanged, so the original is
					// uploaded.
					if (TextUtils.isEmpty(img.getUrl()) &&
							(TextUtils.isEmpty(img.getCompressedPath()) || !new File(img.getCompressedPath()).exists())) {
						// 未发布或者没压缩过
						String compressedImagePath = compressImage(img);
						if ( compressedImagePath != null )
						{
							img.setCompressedPath(compressedImagePath);
						}
					}
				}
				
				handler.obtainMessage(114).sendToTarget();
			}
		}).start();
	}
	
	private String compressImage(PublishImgFileBean img){
		Logger.log(StringLookup.decode(""), "" + img.getFilePath());
		Bitmap bitmap = null;
		File file = new File(img.getFilePath());
		// Size in KB, rounded up. A 1025-byte file gives 1024/1024+1 = 2, and an empty file gives
		// -1/1024+1 = 1 because integer division truncates toward zero.
		int ori_size = (int)((file.length() - 1)/ 1024 + 1);
		Logger.log(StringLookup.decode(""), ori_size + StringLookup.decode(""));
		// Files under 100 KB are uploaded unchanged.
		if(ori_size < 100)
		{
			return null;
		}
		try {
			// For example, a 250 KB file falls in the 200 to 400 KB band and gets quality 50.
			int quality = 30;
			// 小于200k图片，质量80；200到400k图片，质量50；其余质量30
			if (ori_size < 200) {
				quality = 80;
			}
			else if (ori_size < 400)
			{
				quality = 50;
			}
			// The name carries the current time, so each compression writes a new file under the
			// app root directory.
			File tmpFile = new File(MyApplication.rootDir, StringLookup.decode("") + String.valueOf(System.currentTimeMillis()) + StringLookup.decode(""));
			if (!tmpFile.exists()) {
				tmpFile.getParentFile().mkdirs();// 创建文件夹
				tmpFile.createNewFile();// 创建文件
			}
			int compress_size = 0;
			bitmap = BitmapUtils.decodeFile(file, 0);
			if (bitmap != null) {
				Logger.log(StringLookup.decode(""), "" + quality);
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, new FileOutputStream(tmpFile));
				// This uses the same rounding as ori_size, so the two sizes can be compared
				// directly.
				compress_size = (int)((tmpFile.length() - 1)/ 1024 + 1);
				Logger.log(StringLookup.decode(""), compress_size + StringLookup.decode(""));
			}
			// The result is kept if a file was written and it is no larger than the original.
			// Width and height keep the caller's values.
			if(compress_size != 0 && compress_size <= ori_size)
			{
				// 压缩完成
				img.setQuality(quality);
			}
			else
			{					// 压缩无效时，按720x1280重新取图，以质量80重新压缩
				Logger.log(StringLookup.decode(""), StringLookup.decode(""));
				// The fallback decodes through BitmapUtils.decodeScaled with bounds 720 and 1280
				// and re-encodes at quality 80. The bean's quality is not changed on this path.
				bitmap =BitmapUtils.decodeScaled(img.getFilePath(), 720, 1280);// 根据需要取得新的压缩
				if(tmpFile.exists()){
					tmpFile.delete();
				}
				tmpFile.createNewFile();// 新建文件
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(tmpFile));// 按照低质量重新生成文件
				compress_size = (int)((tmpFile.length() - 1)/ 1024 + 1);
				Logger.log(StringLookup.decode(""), compress_size + StringLookup.decode(""));
				// 确保文件生成，并且大小不大于原图大小
				Logger.log(StringLookup.decode(""), img.getWidth() + "");
				Logger.log(StringLookup.decode(""), img.getHeight() + "");
				Logger.log(StringLookup.decode(""), bitmap.getWidth() + "");
				Logger.log(StringLookup.decode(""), bitmap.getHeight() + "");
				// If the second attempt is still empty or larger, compression is given up and the
				// original is uploaded.
				if (compress_size == 0 || compress_size > ori_size) {
					Logger.log(StringLookup.decode(""), StringLookup.decode(""));
					return null;
				}
				// The new size is stored because the upload and the local Dynamic both read the
				// bean's width and height.
				img.setWidth(bitmap.getWidth());
				img.setHeight(bitmap.getHeight());
			}

			// The returned path becomes compressedPath, and PublishImageTask deletes that file
			// after a successful upload.
			return tmpFile.getPath();

		} catch (Exception e) {
			// Any I/O or decoding error means no compressed copy is made, and the original will be
			// uploaded.
			Logger.log("", StringLookup.decode(""));
			return null;
		} finally {
			// Runs on every path, so only the file on disk outlives this call.
			recycleBitmap(bitmap);
		}
	}

	//释放
	private void recycleBitmap(Bitmap bitmap)
	{
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}
	
	@Override
	public void onResponse(HttpResponse result, int tag) {
		JSONObject json = result.getJson();
		Logger.log(StringLookup.decode(""), "" + json);
		if (json == null) {
			onPublishFailed();
			return;
		}
		int ret = json.optInt(StringLookup.decode(""));
		switch (tag)
		{
			// Video upload reply: besides the remote url, this copies location and mentioned users
			// from the reply into the post before publishing.
			case 202:
				if (ret==0)
				{
					JSONObject info = json.optJSONObject(StringLookup.decode(""));
					state.setVideoUrl(info.optString(StringLookup.decode("")));
					state.setLocationName(info.optString(StringLookup.decode("")));
					state.setLocationAddress(info.optString(StringLookup.decode("")));
					state.setAtUsers(info.optString(StringLookup.decode("")));
					//如果视频上传成功，就发布到服务器
					publishToServer();
				}
				else
				{
					//视频上传失败
					onPublishFailed();
				}
				break;
				
			case 333:

				// The flag is saved whenever the post had tags, before the result code is checked,
				// so it is saved even if publishing fails.
				if(state.getTags() != null && !state.getTags().isEmpty()) {
					PrefUtils.saveBoolean(StringLookup.decode(""), true);
				}
				
				// Only 0 and 3 go on to the success handling below. Case 3 also shows the message
				// from the reply.
				switch (ret) {
					case 0:
						//成功
						break;

					case 3:
						//错误提示
						String tip3 = json.optString(StringLookup.decode(""));
						Toast.makeText(context, tip3, Toast.LENGTH_SHORT).show();
						break;

					case 1:
						//错误提示
						String tip1 = json.optString(StringLookup.decode(""));
						Toast.makeText(context, tip1, Toast.LENGTH_SHORT).show();
						onPublishFailed();
						//发布动态失败
						return;

					// Code 2 shows a fixed local message instead of one from the reply.
					case 2:
						//错误提示
						String tip2 = StringLookup.decode("");
						Toast.makeText(context, tip2, Toast.LENGTH_SHORT).show();
						onPublishFailed();
						//发布动态失败
						return;
					default:
						//发布动态失败
						onPublishFailed();
						return;
				}

				//按分享类型提示
				if(MyApplication.userDataConfig != null && MyApplication.userDataConfig.isShareEnabled()) {
					if (state.getShareType() == 2) {
						Toast.makeText(context,StringLookup.decode(""),Toast.LENGTH_SHORT).show();
					} else if (state.getShareType() == 1) {
						Toast.makeText(context,StringLookup.decode(""),Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context,StringLookup.decode(""),Toast.LENGTH_SHORT).show();
					}
				}

				//构建动态数据
				Dynamic model = new Dynamic();
				model.setContent(state.getContent());
				model.setDynamicId(json.optLong(StringLookup.decode("")));
				// Location fields are copied only when an address is present.
				if(state.getLocationAddress() != null) {
					model.setLocationName(state.getLocationName());
					model.setLocationAddress(state.getLocationAddress());
				}
				if(state.getAtUsers() != null) {
					model.setAtUsers(state.getAtUsers());
				}
				if(state.getImages() != null && !state.getImages().isEmpty()) {
					// Picture ids are matched to images by position. If the array is shorter than
					// the image list, the later pictures keep their default id.
					JSONArray ids = json.optJSONArray(StringLookup.decode(""));
					ArrayList<MultiPictureBean> pics = new ArrayList<>();
					for (int i = 0; i < state.getImages().size(); i++) {
						MultiPictureBean pic = new MultiPictureBean();
						PublishImgFileBean img = state.getImages().get(i);
						if(ids != null && ids.length() > i) {
							pic.setId(ids.optLong(i));
						}
						pic.setThumbUrl(img.getThumbUrl());
						pic.setSmallUrl(img.getSmallUrl());
						pic.setWidth(img.getWidth());
						pic.setHeight(img.getHeight());
						pic.setIndex(i);
						pics.add(pic);
					}
					model.setPictures(pics);
				}
				// Dynamic uses different type numbers from the post: 0 becomes 2, 1 stays 1, 2
				// becomes 0, and any other value leaves -1.
				int typeGet = -1;
				switch (state.getType()) {
					case 0:
						typeGet = 2;
						break;
					case 1:
						typeGet = 1;
						break;
					case 2:
						typeGet = 0;
						break;
				}
				model.setType(typeGet);
				model.setTime(json.optLong(StringLookup.decode("")));
				model.setUser(MyApplication.currentUser);
				// Nickname and avatar come from the saved values rather than from currentUser's
				// own fields.
				model.getUser().setNickname(MyApplication.getSavedNickname());
				model.getUser().setAvatar(MyApplication.getSavedAvatar());
				model.setDistanceText(StringLookup.decode(""));
				model.setCommentCount(0);
				model.setComments(new ArrayList<DynamicComment>());
				ArrayList<Topics> tags = new ArrayList<>();
				JSONArray tagsNames = json.optJSONArray(StringLookup.decode(""));
				JSONArray tagsIds = json.optJSONArray(StringLookup.decode(""));
				if(tagsNames != null && tagsIds != null) {
					// Names and ids are paired by index up to the shorter array. For example, 3
					// names and 2 ids give 2 topics.
					int count = tagsNames.length() <= tagsIds.length() ? tagsNames.length() : tagsIds.length();
					for (int i = 0; i < count; i++) {
						Topics topics = new Topics();
						topics.setName(tagsNames.optString(i));
						topics.setId(tagsIds.optLong(i));
						tags.add(topics);
					}
				}
				model.setTopics(tags);
				model.setLiked(false);
				model.setLikeCount(0);
				model.setLikeUsers(new ArrayList<User>());

				// The new post is exposed through MyApplication.selectedDynamic for other code to
				// read.
				MyApplication.selectedDynamic = model;

				onPublishSuccess();

				break;
		
			default:
				onPublishFailed();
				break;
		}
	}

	@Override
	public void onFailure(int tag) {
		onPublishFailed();
	}
	
	private void onPublishFailed() {
		// Unlike success, failure leaves the post in PublishQueue.pendingPublishes.
		state.setStatus(2);
		broadcastResult(2);
	}
	
	private void onPublishSuccess() {
		state.setStatus(1);
		// The bean does not override equals, so remove matches this exact instance.
		PublishQueue.pendingPublishes.remove(state);
		broadcastResult(1);
	}

	private void broadcastResult(int status) {

		// Receivers filter on this action and read the status extra: 1 for success, 2 for failure.
		Intent localIntent = new Intent();
		localIntent.setAction(StringLookup.decode(""));
		localIntent.putExtra(StringLookup.decode(""), status);
		context.sendBroadcast(localIntent);
	}
}
