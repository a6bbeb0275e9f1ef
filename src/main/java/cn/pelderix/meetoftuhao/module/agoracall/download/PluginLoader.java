/*
 * Installs a RePlugin plugin. loadPlugin installs from a plugin file already in the external data
 * directory, or downloads the file first and installs it when the download succeeds.
 * installAndPreload installs and then preloads on a background thread. loadState is public state
 * that callers such as AgoraCallHelper read before starting a load: it is 2 while downloading, 1
 * while installing, and reset by updateLoadState. A persisted attempt counter freezes the state at
 * 3 once it reaches 10.
 */
package cn.pelderix.meetoftuhao.module.agoracall.download;

import android.content.Context;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import frame.analytics.Analytics;
import frame.analytics.AnalyticsTracker;
import frame.log.Logger;
import frame.log.PrefUtils;

import java.io.File;

/**
 * 私信插件动态加载类<br/>
 * 1.在插件文件已经存在的情况下会调用
 * installAndPreload 预加载<br/>
 * 2.如果没有该插件文件就会去下载<br/>
 *
 */
public class PluginLoader {
	public static final String TAG = StringLookup.lookup("");
	public static final String PRIMARY_PLUGIN_NAME = StringLookup.lookup("");
	public static final String PLUGIN_VERSION_KEY = StringLookup.lookup("");
	public static final String ALT_DOWNLOAD_URL = StringLookup.lookup("");
	public static final String loadCountKey = StringLookup.lookup("");

	private static PluginLoader instance = null;
	private static Object lock = new Object();

	// 0 空闲（此时可以加载/下载插件）；1 正在安装；2 正在下载中；3 冻结（次数达到最大不能再下载）
	public int loadState = 0;

	public static PluginLoader getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new PluginLoader();
			}
			return instance;
		}
	}

	public PluginLoader() {
		updateLoadState();
	}

	/**
	 * Recomputed from the counter, which is why an install or a failed download returns the state
	 * from 1 or 2 to 0, or to 3 at a count of 10. loadPlugin itself never checks the state.
	 */
	private void updateLoadState(){
		int loadCount = PrefUtils.loadInt(loadCountKey);
		if(loadCount<10) {
			loadState = 0;
		}else{
			loadState = 3;
		}
	}

	/**
	 * 加载Replugin插件方法(插件文件存在)，或调用downloadPlugin进行下载
	 */
	public void loadPlugin(String pluginName, String downloadUrl) {
		boolean isInstalled = RePlugin.isPluginInstalled(pluginName);
		// 插件未安装
		if(!isInstalled) {
			int loadCount = PrefUtils.loadInt(loadCountKey);
			// The counter rises before the local file is checked, so installing an existing file
			// also counts as an attempt.
			PrefUtils.saveInt(loadCountKey, loadCount+1);		// 插件加载次数+1
			File pluginFile = new File(MyApplication.externalDataDir, pluginName + StringLookup.lookup(""));

			if (!pluginFile.exists()) {
				String downUrl;		// 下载地址
				// Chooses between ALT_DOWNLOAD_URL and the caller's url by the parity of the
				// current millisecond, so each is used about half the time.
				if ((System.currentTimeMillis() % 2) == 0) {
					downUrl = ALT_DOWNLOAD_URL;
				} else {
					downUrl = downloadUrl;
				}
				downloadPlugin(MyApplication.getInstance2(), pluginFile.getPath(), downUrl);
			} else {
				installAndPreload(pluginFile.getPath());
			}
		}
	}

	/**
	 * 插件预加载方法
	 *
	 * @param path 插件下载文件的地址
	 */
	public void installAndPreload(String path) {
		loadState = 1;
		AnalyticsTracker.trackInstallStart();
		// 安装并预加载Replugin插件
		final PluginInfo info = RePlugin.install(path);
		// install runs on the calling thread; a null result means no preload is attempted.
		if (info != null) {
			Logger.log(TAG, StringLookup.lookup(""));
			AnalyticsTracker.trackInstallSuccess();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 预加载RePlugin插件
					boolean bRet = RePlugin.preload(info);
					if (bRet) {
						Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
						AnalyticsTracker.trackPreloadSuccess();
					} else {
						Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
					}
					Analytics.report(MyApplication.currentUser, MyApplication.analyticsEnabled);
				}
			}).start();
		} else {
			Logger.log(TAG, StringLookup.lookup(""));
		}
		// Runs as soon as the preload thread starts, so loadState leaves 1 before preloading
		// finishes.
		updateLoadState();
	}

	/**
	 * 下载插件
	 * @param context 上下文
	 * @param filePath 插件文件保存路径
	 * @param downloadUrl 下载地址
	 */
	public void downloadPlugin(final Context context, final String filePath, final String downloadUrl) {
		loadState = 2;
		AnalyticsTracker.trackDownloadStart();

		// Each download gets its own manager, which is attached here and detached in onSuccess or
		// onFailed; the id from enqueueDownload is not kept.
		final DownloadTaskManager manager = new DownloadTaskManager();
		manager.attach(context);

		DownloadTask task = new DownloadTask();
		task.localPath = filePath;
		task.url = downloadUrl;
		manager.enqueueDownload(task, new DownloadTaskListener() {
			@Override
			public void onRunning(DownloadTask task) {
				Logger.log(StringLookup.lookup(""), String.format(StringLookup.lookup(""), task.bytesDownloaded, task.totalBytes, task.status));
			}

			@Override
			public void onSuccess(DownloadTask task) {
				manager.detach(context);
				Logger.log(StringLookup.lookup(""), String.format(StringLookup.lookup(""), task.bytesDownloaded, task.totalBytes, task.status, task.localPath, task.url));
				AnalyticsTracker.trackDownloadSuccess();
				// Installs from the requested path, not from the path the download row reports.
				installAndPreload(filePath);
			}

			@Override
			public void onFailed(DownloadTask task) {
				manager.detach(context);
				Logger.log(StringLookup.lookup(""), String.format(StringLookup.lookup(""), task.bytesDownloaded, task.totalBytes, task.status, task.reason));
				// Allows a later call to start a new attempt, unless the counter has reached the
				// limit.
				updateLoadState();
			}

			@Override
			public void onPaused(DownloadTask task) {
				Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + String.format(StringLookup.lookup(""), task.bytesDownloaded, task.totalBytes, task.status, task.reason));
			}

			@Override
			public void onPending(DownloadTask task) {
				Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + String.format(StringLookup.lookup(""), task.bytesDownloaded, task.totalBytes, task.status));
			}
		});
	}
}
