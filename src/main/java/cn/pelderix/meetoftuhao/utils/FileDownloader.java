/*
 * Downloads a URL into a cache directory under a file name derived from the URL, reusing an
 * existing file instead of downloading again. fetchFile checks the cache on the calling thread,
 * otherwise runs downloadToCache on a new thread and hands its status back through a Handler so
 * the callback runs on the caller's thread. The shared localPath field carries the file path from
 * the worker back to the handler.
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Handler;
import android.os.Message;

import cn.pelderix.meetoftuhao.StringLookup;

import frame.log.KeyUtils;
import frame.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

/**
 * 图片下载 下载图片到缓存目录.
 * 
 * 这里的图片下载不支持每个图片的下载进度，总体下载耗时，以及方法调用中断
 */
public class FileDownloader {
	/** 应用于图片加载的缓存目录 */
	public static final String cacheDir = MyApplication.picDir + StringLookup.lookup("");;

	public String localPath = "";

	public FileDownloader() {
	}

	/**
	 * 同步下载
	 * 
	 * @return 下载状态
	 * 
	 */
	int downloadToCache(String url) {
		// Returns 1 when the file was already cached or fully downloaded, and -1 for a non-200
		// response or any exception.
		int result = -1;
		HttpURLConnection conn = null;
		OutputStream os = null;
		InputStream in = null;
		try {
			// 确认缓存目录
			new File(cacheDir).mkdirs();
			// 获取缓存图片文件路径
			localPath = cacheDir + KeyUtils.toFileName(url);
			// 如果文件存在，直接返回成功.
			File localImg = new File(localPath);
			if (localImg.exists()) {
				result = 1;
				return result;
			} else {
				// 下载
				Logger.log(StringLookup.lookup(""), url);
				// 验证URL
				URL conUrl = new URL(url);
				conn = (HttpURLConnection) conUrl.openConnection();
				conn.setConnectTimeout(10 * 1000);
				// The output file is opened before the response code is checked, so a non-200
				// reply still leaves an empty file at localPath.
				os = new FileOutputStream(localPath);
				if (conn.getResponseCode() != 200) {
					result = -1;
				} else {
					in = conn.getInputStream();
					byte[] buffer = new byte[1024];
					int hasRead = 0;
					while ((hasRead = in.read(buffer)) != -1) {
						os.write(buffer, 0, hasRead);
					}
					os.close();
					in.close();
					result = 1;
					return result;
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 出错或非200时也关闭流和连接
			try {
				if (os != null)
					os.close();
				if (in != null)
					in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null)
				conn.disconnect();
		}
		return result;
	}

	/**
	 * 异步下载
	 * 
	 * @return 这里异步用回调进行后处理, 传递localPath返回, 后面直接从这里显示结果即可
	 */
	public String fetchFile(final String url, final DownloadCallback callback) {
		// 确认缓存目录
		new File(cacheDir).mkdirs();
		// 获取缓存图片文件路径
		localPath = cacheDir + KeyUtils.toFileName(url);
		// 如果文件存在，直接返回文件路径.
		File localImg = new File(localPath);
		if (localImg.exists()) {
			Logger.log("", StringLookup.lookup(""));
			callback.onComplete(localPath);
			return localPath;
		} else {
			// Created with no Looper argument, so it binds to the calling thread's Looper and
			// fetchFile must run on a thread that has one. On -1 it deletes the empty or partial
			// file before reporting an empty path.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == -1) {
						new File(localPath).delete();
						callback.onComplete("");
					} else if (msg.what == 1) {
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
		// Null means a download was started; the path then arrives only through the callback.
		return null;
	}

	public interface DownloadCallback {
		public void onComplete(String localPath);
	}

}
