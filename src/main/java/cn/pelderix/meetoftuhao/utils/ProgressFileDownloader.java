/*
 * Downloads a URL into an app cache directory while reporting percentage progress to a Handler
 * given at construction, with cancellation through the cancelled flag. The body is written to a
 * timestamped temporary file under externalDir and copied to the cache path only after it is fully
 * read, so the cache path never receives a partial body. fetchFile runs this on a new thread and
 * reports the outcome to a callback on the calling thread.
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.pelderix.meetoftuhao.StringLookup;

import frame.log.FileUtils;
import frame.log.KeyUtils;
import frame.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class ProgressFileDownloader {

	/** 缓存目录 */
	public static final String appCacheDir = MyApplication.audioDir + StringLookup.lookup("");

	public static final String externalDir = Environment.getExternalStorageDirectory()
			+ StringLookup.lookup("");

	/**
	 * The initializer builds a Handler on the constructing thread, which needs a Looper there; the
	 * constructor then replaces it, and only the passed handler receives progress.
	 */
	private Handler handler = new Handler();

	public String localPath = "";
	
	/**
	 * Read by the download thread after each 1024-byte chunk; setting it true stops the transfer
	 * with status -2 and skips the copy into the cache.
	 */
	public Boolean cancelled = false;
	
	public ProgressFileDownloader(Handler handler) {
		this.handler = handler;
	}

	int downloadToCache(String url) {
		// Status is 1 for cached or completed, -1 for a non-200 reply or an exception, and -2 for
		// cancellation.
		int result = -1;
		HttpURLConnection conn;
		OutputStream os;
		InputStream in;
		String tmp = null;
		try {
			// 确认缓存目录
			new File(appCacheDir).mkdirs();
			// 获取缓存文件路径
			localPath = appCacheDir + KeyUtils.toFileName(url);
			// 如果文件存在，直接返回成功.
			File localAttachment = new File(localPath);
			if (localAttachment.exists()) {
				result = 1;
				return result;
			} else {
				Logger.log(StringLookup.lookup(""), url);

				File extDir = new File(externalDir);
				if (!extDir.exists())
					extDir.mkdirs();
				// 下载到临时文件
				tmp = externalDir + KeyUtils.toFileName(url) + System.currentTimeMillis();

				// 验证URL
				URL conUrl = new URL(url);
				conn = (HttpURLConnection) conUrl.openConnection();
				if (conn.getResponseCode() != 200) {
					result = -1;
				} else {
					in = conn.getInputStream();
					os = new FileOutputStream(tmp);
					long fileSize = conn.getContentLength(); // 根据响应获取文件大小
					long count = 0;
					byte[] buffer = new byte[1024];
					int hasRead = 0;
					while ((hasRead = in.read(buffer)) != -1) {
						os.write(buffer, 0, hasRead);
						count += hasRead;
						
						// 发送下载进度 (124)
						Message msg = new Message();
						// Progress goes out as a percent string with what 124, before the cancel
						// check; with a 2048-byte length the first full chunk sends 50.
						msg.obj = "" + (count * 100 / fileSize);
						msg.what = 124;
						handler.sendMessage(msg);
						if(cancelled){
							Logger.log("", StringLookup.lookup(""));
							os.close();
							in.close();
							result = -2;
							break;
						}
					}
					
					if(result != -2){
					os.close();
					in.close();

					FileUtils.copyFile(new File(tmp), new File(localPath));

					result = 1;
					}
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 临时文件用完即删（完成、取消或失败）
			if (tmp != null) {
				new File(tmp).delete();
			}
		}
		return result;
	}

	public String fetchFile(final String url, final ProgressCallback callback) {
		// 确认缓存目录
		new File(appCacheDir).mkdirs();
		// 获取缓存文件路径
		localPath = appCacheDir + KeyUtils.toFileName(url);
		// 如果文件存在，直接返回文件路径.
		File localAttachment = new File(localPath);
		if (localAttachment.exists()) {
			Logger.log("", StringLookup.lookup(""));
			callback.onComplete(localPath);
			return localPath;
		} else {
			// This local handler shadows the progress field and binds to the calling thread's
			// Looper; -2 deletes the cache path but calls no callback, so a cancelled fetch gets
			// no completion.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == -1) {
						new File(localPath).delete();
						callback.onComplete("");
					} else if(msg.what == -2){
						new File(localPath).delete();
					}else if (msg.what == 1) {
						callback.onComplete(localPath);
					}
				}
			};
			new Thread() {
				@Override
				public void run() {
					int status = -1;
					try {
						status = downloadToCache(url);
					} catch (Exception e) {
						// 下载失败，保持 -1
					}
					Message msg = handler.obtainMessage();
					msg.obj = localPath;
					msg.what = status;
					handler.sendMessage(msg);
				}
			}.start();
		}
		return null;
	}

	public interface ProgressCallback {
		public void onComplete(String localPath);
	}
}
