/*
 * Wraps the system DownloadManager so that each download is tracked by the id that enqueue
 * returns. attach must run first: it gets the DownloadManager and registers a ContentObserver on
 * DOWNLOADS_URI. enqueueDownload records the task and its listener in three maps under that id.
 * When the observer sees a change whose URI ends in a numeric id, notifyListeners re-reads the row
 * through getTaskInfo and calls the listener method that matches the status. A success or failure
 * clears the task from every map, and isRunning also clears finished tasks it comes across.
 */
package cn.pelderix.meetoftuhao.module.agoracall.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringLookup;

import frame.log.Logger;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 这个类主要是使用系统下载
 * 完成文件的下载
 *
 */
public class DownloadTaskManager {

	private static final String TAG = StringLookup.lookup("");
	
	private static final Uri DOWNLOADS_URI = Uri.parse(StringLookup.lookup(""));
	
	/**
	 * All three maps are filled together after a successful enqueue and cleared together when a
	 * task ends, either in notifyListeners or in isRunning.
	 */
	private Map<Long, List<DownloadTaskListener>> listenersByTaskId = new ConcurrentHashMap<Long, List<DownloadTaskListener>>();
	private Map<String, Long> taskIdsByUrl = new ConcurrentHashMap<String, Long>();
	private Map<Long, DownloadTask> tasksById = new ConcurrentHashMap<Long, DownloadTask>();
	private DownloadManager downloadManager;
	private DownloadObserver observer;
	/**
	 * -1 means the column indexes have not been looked up yet; the first query fills all six and
	 * this instance keeps them.
	 */
	private int bytesColumnIndex = -1;
	private int totalBytesColumnIndex;
	private int statusColumnIndex;
	private int localFilenameColumnIndex;
	private int uriColumnIndex;
	private int reasonColumnIndex;

	/**
	 * 开始下载任务<br/>
	 *     调用系统下载类<br/>
	 * @param task  下载任务信息
	 * @param listener  下载过程回调
	 * @return 下载任务的id,-1 表示失败
     */
	public long enqueueDownload(DownloadTask task, DownloadTaskListener listener) {
		// Stays -1 when the manager is not attached, the task lacks a url or path, or enqueue
		// throws; no listener is registered in those cases.
		long ret = -1;
		if (downloadManager == null) {
			Logger.log(TAG, StringLookup.lookup(""));
			return ret;
		}
		if (task == null || TextUtils.isEmpty(task.url) || TextUtils.isEmpty(task.localPath)) {
			Logger.log(TAG, StringLookup.lookup(""));
			return ret;
		}
		
		// 是否重复添加下载任务
		if(isRunning(task.url) && !task.forceDownload){
			Logger.log(TAG, StringLookup.lookup(""));
			// An unfinished download for the same url returns its existing id, and the new
			// listener is not registered. With forceDownload set, a second request is enqueued and
			// the url then maps to the newer id.
			return taskIdsByUrl.get(task.url);
		}else{
			FileUtils.ensureParentDir(task.localPath);
			if(FileUtils.fileExists(task.localPath)){	// 文件已存在先删除
				FileUtils.deleteFile(task.localPath);
			}
			
			try {
				DownloadManager.Request req = new DownloadManager.Request(Uri.parse(task.url));
				req.setDestinationUri(Uri.fromFile(new File(task.localPath)));
				// setNotificationVisibility exists only from API 11, so older platforms just hide
				// the running notification.
				if(Build.VERSION.SDK_INT >= 11){
					req.setNotificationVisibility(task.notificationVisibility);
				}else{
					req.setShowRunningNotification(false);
				}
				
				ret = downloadManager.enqueue(req);

				// The maps are written only after enqueue returns, so an exception leaves them
				// untouched and ret at -1.
				putTaskId(task.url, ret);
				putTask(ret, task);
				addListener(ret, listener);
			} catch (IllegalArgumentException e) {
				Logger.log(TAG, e.getMessage());
			} catch (SecurityException e) {
				Logger.log(TAG, e.getMessage());
			} catch (Exception e) {
				Logger.log(TAG, e.getMessage());
			}
			return ret;
		}
	}

	/**
	 * Without this call, enqueueDownload returns -1 and getTaskInfo returns null. The observer has
	 * no Handler, so onChange runs on the delivering thread; descendants are included so
	 * per-download child URIs reach it.
	 */
	public void attach(Context context) {
		downloadManager = (DownloadManager) context.getSystemService(StringLookup.lookup(""));
		observer = new DownloadObserver(null);

		context.getContentResolver().registerContentObserver(DOWNLOADS_URI, true, observer);
	}

	public void detach(Context context) {
		context.getContentResolver().unregisterContentObserver(observer);
	}

	/**
	 * For a known id this returns the stored task and overwrites its fields in place; an unknown
	 * id gets a fresh task. If the query finds no row, only id is set.
	 */
	public DownloadTask getTaskInfo(long id) {
		DownloadTask task = null;
		if (downloadManager == null) {
			Logger.warn(TAG, StringLookup.lookup(""));
			return task;
		}

		if(tasksById.containsKey(id)){
			task = tasksById.get(id);
		}else{
			task = new DownloadTask();
		}
		task.id = id;

		Cursor cursor = null;
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
		try {
			cursor = downloadManager.query(query);
			cacheColumnIndexes(cursor);

			if (cursor != null && cursor.moveToFirst()) {
				task.bytesDownloaded = cursor.getInt(bytesColumnIndex);
				task.totalBytes = cursor.getInt(totalBytesColumnIndex);
				task.status = cursor.getInt(statusColumnIndex);
				task.localPath = cursor.getString(localFilenameColumnIndex);
				task.url = cursor.getString(uriColumnIndex);
				if(task.status==DownloadManager.STATUS_FAILED || task.status==DownloadManager.STATUS_PAUSED){
					task.reason = cursor.getString(reasonColumnIndex);
				}else {
					task.reason = "";
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return task;
	}
	
	/**
	 * 增加任务监听
	 * @param taskId 任务id
	 * @param listener 下载过程回调
	 */
	public void addListener(Long taskId, DownloadTaskListener listener){
		// Listeners accumulate in insertion order, and the same listener or a null can be added
		// more than once; nulls are skipped when notifying.
		if(!listenersByTaskId.containsKey(taskId)){
			listenersByTaskId.put(taskId, new LinkedList<DownloadTaskListener>());
		}
		List<DownloadTaskListener> list = listenersByTaskId.get(taskId);	
		list.add(listener);
	}
	
	/**
	 * 删除任务监听
	 * @param taskId 任务id
	 */
	public void removeListeners(Long taskId){
		if(listenersByTaskId.containsKey(taskId)){
			listenersByTaskId.remove(taskId);
		}
	}

	public void putTaskId(String url,Long taskId){
		taskIdsByUrl.put(url, taskId);
	}

	public void removeTaskId(String url){
		if(taskIdsByUrl.containsKey(url)){
			taskIdsByUrl.remove(url);
		}
	}

	public void putTask(Long taskId, DownloadTask task){
		tasksById.put(taskId, task);
	}

	public void removeTask(long taskId){
		if(tasksById.containsKey(taskId)){
			tasksById.remove(taskId);
		}
	}

	/**
	 * Re-queries the live status. A successful or failed task has its entries purged and counts as
	 * not running, while running, pending or paused counts as running. Any other status returns
	 * false without cleanup.
	 */
	public boolean isRunning(String url){
		boolean ret = false;

		if(taskIdsByUrl.containsKey(url)) {
			Long taskId = taskIdsByUrl.get(url);
			if (taskId != null) {
				DownloadTask task = getTaskInfo(taskId);
				if (task != null) {
					if (task.status == DownloadManager.STATUS_FAILED || task.status == DownloadManager.STATUS_SUCCESSFUL) {
						// 未及时删除Listener的情况下，删除没用的任务
						removeListeners(taskId);
						removeTaskId(url);
						removeTask(taskId);
					} else if (task.status == DownloadManager.STATUS_RUNNING || task.status == DownloadManager.STATUS_PENDING
							|| task.status == DownloadManager.STATUS_PAUSED) {
						ret = true;
					}
				}
			}
		}
		return ret;
	}

	private void cacheColumnIndexes(Cursor cursor) {
		// getColumnIndex gives -1 for a missing column, so an absent bytes column makes the lookup
		// repeat on every query.
		if (bytesColumnIndex == -1) {
			bytesColumnIndex = cursor.getColumnIndex(StringLookup.lookup(""));
			totalBytesColumnIndex = cursor.getColumnIndex(StringLookup.lookup(""));
			statusColumnIndex = cursor.getColumnIndex(StringLookup.lookup(""));
			localFilenameColumnIndex = cursor.getColumnIndex(StringLookup.lookup(""));
			uriColumnIndex = cursor.getColumnIndex(StringLookup.lookup(""));
			reasonColumnIndex = cursor.getColumnIndex(StringLookup.lookup(""));
		}
	}

	private void notifyListeners(long id) {
		DownloadTask task = getTaskInfo(id);
		// Drops updates while the total size is 0 or negative unless the download failed. For
		// example, a pending row with totalBytes -1 produces no callback, but a failed one still
		// reaches onFailed.
		if(task==null || (task.totalBytes<=0 && task.status!=DownloadManager.STATUS_FAILED)){
			return;
		}

    	boolean shouldRemove = false;
    	if(listenersByTaskId.containsKey(task.id)){
	    	List<DownloadTaskListener> list = listenersByTaskId.get(task.id);
	    	if(list!=null){
		    	for(DownloadTaskListener listener : list){
		    		if (listener != null) {
		    			switch (task.status) {
						case DownloadManager.STATUS_PAUSED:
							listener.onPaused(task);
							break;
						case DownloadManager.STATUS_PENDING:
							listener.onPending(task);
							break;
						case DownloadManager.STATUS_RUNNING:
							listener.onRunning(task);
							break;
						case DownloadManager.STATUS_SUCCESSFUL:
							listener.onSuccess(task);
							shouldRemove = true;
							break;
						case DownloadManager.STATUS_FAILED:
							listener.onFailed(task);
							shouldRemove = true;
							break;
						default:
							break;
						}
					}
		    	}
	    		// Entries are removed only after every listener has had the final callback, so
	    		// later notifications for this id find no listeners.
	    		if (shouldRemove) {
                    removeListeners(task.id);
                    removeTaskId(task.url);
                    removeTask(id);
    		    }
	    	}
    	}
    	
    }
    
    class DownloadObserver extends ContentObserver {

        public DownloadObserver(Handler handler) {
            super(handler);
        }
 
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            String str = uri.toString();
            // Only URIs longer than the base URI string are handled. The last path segment is
            // parsed as the id, so a trailing 42 notifies task 42; a non-numeric tail is only
            // logged.
            if (str != null && str.length() > DOWNLOADS_URI.toString().length()) {
                String taskIdText = str.substring(str.lastIndexOf(File.separator) + 1);
                if (!TextUtils.isEmpty(taskIdText)) {
                    try {
                        notifyListeners(Long.parseLong(taskIdText));
                    } catch (NumberFormatException e) {
                        Logger.log(StringLookup.lookup(""), e.getMessage());
                    }
                }
            }
        }
    }
}
