/*
 * Callback interface with one method per download state, and each method receives the affected
 * task.
 */
package cn.pelderix.meetoftuhao.module.agoracall.download;

/**
 * 下载任务状态的监听（随DownloadManager的状态回调）
 */
public interface DownloadTaskListener {

	void onPending(DownloadTask task);

	void onRunning(DownloadTask task);

	void onPaused(DownloadTask task);

	void onSuccess(DownloadTask task);

	void onFailed(DownloadTask task);
}
