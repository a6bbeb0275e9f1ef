/*
 * Plays a URL's video in a TextureVideoView, downloading it into a cache directory when not
 * already there. play releases the previously playing view held in a static field, then plays the
 * cached file or submits a DownloadTask to a shared pool that posts progress and results to a
 * ProgressHandler on the thread that called play. loadingTasks lets one task per URL download
 * while others park their handlers until it ends. Handlers and tasks act only while the TextView's
 * tag equals this loader's tag, so a view reused for another item ignores stale results.
 */
package cn.pelderix.meetoftuhao.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import frame.log.FileUtils;
import frame.log.KeyUtils;
import frame.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;

@SuppressLint("NewApi")
public class VideoCacheLoader {
	/** 应用于视频加载的缓存目录 */
	public static final String cacheDir = MyApplication.audioDir + StringLookup.lookup("");

	public static final String externalDir = Environment.getExternalStorageDirectory()
			+ StringLookup.lookup("");
	// 下载任务列表
	public static ConcurrentHashMap<String, Vector<Handler>> loadingTasks = new ConcurrentHashMap<String, Vector<Handler>>();

	private String localPath;
	private Object tag = null;
	private String url = null;

	// 当前播放的视频控件
	public static TextureVideoView currentVideoView ;

	/**
	 * A cached pool, so each task gets an idle or new thread and tasks waiting on one URL do not
	 * hold up others.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();

	public VideoCacheLoader(String url, Object tag) {
		this.tag = tag;
		this.url = url;
		this.localPath = cacheDir + KeyUtils.toFileName(url);
	}

	public void play(TextView view, TextureVideoView videoView,
				ProgressBar progressBar) {
			// Only one video plays at a time across all loaders: the previous view is released
			// before the new one is recorded.
			if(currentVideoView!=null)
				currentVideoView.release();
			currentVideoView =null;
			currentVideoView =videoView;
			
			if(view == null)
				return;
			view.setTag(tag);
			if (isCached(url)) {
				if (tag == null && view.getTag() == null
						|| tag != null && tag.equals(view.getTag())) {
					videoView.setDataSource(localPath);
					videoView.play();
					view.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					videoView.setVisibility(View.VISIBLE);
				}
			} else {
				// 下载
				if (localPath == null || "".equals(localPath)) {
					return;
				}
				ProgressHandler handler = new ProgressHandler(view,currentVideoView,
						progressBar);
				executor.execute(new DownloadTask(handler));
			}
	}

	public class ProgressHandler extends Handler {
		TextView view ;
		ProgressBar progressBar ;
		TextureVideoView videoView;
		/**
		 * Constructing the handler shows the progress text and bar, so both must be non-null; it
		 * binds to the constructing thread's Looper.
		 */
		public ProgressHandler(TextView view,TextureVideoView videoView,
				ProgressBar progressBar) {
			view.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			this.view = view;
			this.videoView = videoView;
			this.progressBar = progressBar;
		}

		void showProgress(String obj) {
			if (view != null) {
				view.setText(obj + StringLookup.lookup(""));
			}
		}

		@Override
		public void handleMessage(Message msg) {
			// Checked on every message: if the view was retagged since play, the message is
			// dropped, including an 88 that would restart the task.
			if (tag == null && view.getTag() == null
					|| tag != null && tag.equals(view.getTag())) {
				// 88: 同一url的下载已结束, 124: 下载进度, 111: 下载失败, 其他: 下载成功
				if (msg.what == 88) {
					executor.execute(new DownloadTask(this));
				} else if (msg.what == 124) {
					String obj = (String) msg.obj;
					view.setText(obj + StringLookup.lookup(""));
					if (obj.equals(StringLookup.lookup(""))) {
						view.setText(StringLookup.lookup(""));
					} else {
						view.setText(obj + StringLookup.lookup(""));

						// Each percent is forwarded to handlers parked on this URL, which only
						// update their text; the cast holds because only ProgressHandler instances
						// are added.
						try {
							Vector<Handler> tasks = loadingTasks.get(url);
							// 通知下载同一url的监听view，更新进度
							if (tasks != null)
								for (Handler handler : tasks) {
									((ProgressHandler) handler).showProgress(obj);
								}
						} catch (Exception e) {
						}
					}
				}
				else if (msg.what == 111) {
					// 下载失败时不做处理
				}
				else {
					videoView.setDataSource(localPath);
					videoView.play();
					view.setVisibility(View.GONE);
					videoView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
				}
			}

		}

	}

	// 下载任务
	class DownloadTask extends Thread {
		ProgressHandler handler;
		TextView view;
		TextureVideoView videoView;

		public DownloadTask(ProgressHandler handler) {
			this.view = handler.view;
			this.handler = handler;
			this.videoView = handler.videoView;
		}

		@Override
		public void run() {
			if (tag == null && view.getTag() == null
					|| tag != null && tag.equals(view.getTag())) {
				if (!isCached(url)) {
					// 下载
					if (loadingTasks.putIfAbsent(url, new Vector<Handler>()) == null) {
						// 通知其他任务，下载已存在

						int status = downloadVideo(url, handler);

						// downloadVideo returns 1 or -1; failure deletes the cache path and sends
						// 111, success sends 125.
						if (status == -1) {
							// 下载失败！
							new File(localPath).delete();
							handler.obtainMessage(111).sendToTarget();
						}else if(status == -2){
							handler.obtainMessage(111).sendToTarget();
							new File(localPath).delete();
						} else if (status == 1) {
							// 下载成功
							handler.obtainMessage(125)
									.sendToTarget();
						}
						//后台线程结束前，先移除handler
						Vector<Handler> tasks;
						// Locked together with the waiter's get-and-add below: a waiter either
						// joins before this removal and gets 88, or finds no entry and re-runs
						// itself.
						synchronized (loadingTasks) {
							tasks = loadingTasks.remove(url);
						}
						// 通知下载同一url的监听view
						if (tasks != null)
							for (Handler targetView : tasks) {
								targetView.obtainMessage(88)
										.sendToTarget();
							}
					} else {
						synchronized (loadingTasks) {
							Vector<Handler> tasks = loadingTasks.get(url);
							if (tasks != null)
								tasks.add(handler);
							else // 下载刚结束：重新检查缓存
								handler.obtainMessage(88).sendToTarget();
						}
					}
				} else {
					// 缓存文件已存在
					handler.obtainMessage(125).sendToTarget();
				}
			}

		}
	}

	/**
	 * Returns 1 when already cached or fully copied, -1 on a non-200 reply or an exception; the
	 * temp name adds the current time so repeated attempts use distinct files.
	 */
	int downloadVideo(String url, ProgressHandler handler) {
		int result = -1;
		HttpURLConnection conn;
		OutputStream os;
		InputStream in;
		try {
			// 确认缓存目录
			new File(cacheDir).mkdirs();
			// 获取缓存视频文件路径
			String localVideo = cacheDir + KeyUtils.toFileName(url);
			// 如果文件存在，直接返回成功.
			if (new File(localVideo).exists()) {
				result = 1;
				return result;
			} else {
				Logger.log(StringLookup.lookup(""), url);

				File extDir = new File(externalDir);
				if (!extDir.exists())
					extDir.mkdirs();
				// 下载到临时文件
				String tmp = externalDir + KeyUtils.toFileName(url) + System.currentTimeMillis();

				// 验证URL
				URL conUrl = new URL(url);
				conn = (HttpURLConnection) conUrl.openConnection();
				Logger.log(StringLookup.lookup(""), "" + conn.getResponseCode());
				if (conn.getResponseCode() != 200) {
					result = -1;
				} else {
					in = conn.getInputStream();
					os = new FileOutputStream(tmp);
					// Percent is count*100/fileSize: 512 KB read of 2 MB gives 25, posted with
					// what 124.
					long fileSize = conn.getContentLength(); // 根据响应获取文件大小
					long count = 0;
					byte[] buffer = new byte[1024];
					int hasRead = 0;
					while ((hasRead = in.read(buffer)) != -1) {
						os.write(buffer, 0, hasRead);
						count += hasRead;

						Message msg = new Message();
						msg.obj = "" + (count * 100 / fileSize);
						msg.what = 124;
						handler.sendMessage(msg);
					}

					os.close();
					in.close();

					// The cache file is written only after the whole body is read, because
					// isCached treats any existing file as complete.
					FileUtils.copyFile(new File(tmp), new File(localVideo));
					new File(tmp).delete();

					result = 1;
				}
				return result;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Uses the same path rule as the constructor's localPath, and creates the cache directory as a
	 * side effect.
	 */
	public Boolean isCached(String url) {
		// 确认缓存目录
		new File(cacheDir).mkdirs();
		// 获取缓存文件路径
		String localAttachment = cacheDir + KeyUtils.toFileName(url);
		// 如果文件存在，返回 true.
		if (new File(localAttachment).exists()) {
			return true;
		}
		return false;
	}

}
