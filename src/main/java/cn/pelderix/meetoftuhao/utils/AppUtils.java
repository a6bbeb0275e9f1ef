package cn.pelderix.meetoftuhao.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringLookup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Contains a series of helper functions related to applications (apk, packages, etc).
 */
public class AppUtils {

	/**
	 * Check if the application is installed at the phone
	 * if false -  the application is not installed
	 * if true - the application is already installed
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			if (info != null) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Launch an application by its package name. If the package is not found
	 * no action will be performed.
	 * @param packageName name of the application package
	 */
	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	/**
	 * Check if file exists.
	 */
	public static boolean fileExists(File file) {
		boolean result = false;
		try {
			result = file.exists();
		} catch (Exception ex) {
			// nothing to do
		}

		return result;
	}

	/**
	 * Check if the file represents a valid apk file.
	 * 
	 * @return If the file is not exists or null, return false
	 */
	public static boolean isValidApkArchive(Context context, String filename) {
		boolean isValid = true;
		try {
			PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filename,
					PackageManager.GET_ACTIVITIES);
			isValid = info != null;
		} catch (Exception ex) {
			isValid = false;
		}

		return isValid;
	}

	/**
	 * Fetch apk package name from archive.
	 */
	public static String getApkPackageName(Context context, String filename) {
		String packageName = null;
		try {
			PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filename,
					PackageManager.GET_ACTIVITIES);
			if (info != null) {
				packageName = info.applicationInfo.packageName;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return packageName;
	}

	/**
	 * Install application from apk file.
	 */
	public static void installApk(Context context, Uri apkFileUri) {
		Intent intent = new Intent(StringLookup.lookup(""));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(apkFileUri, StringLookup.lookup(""));
		context.startActivity(intent);
	}

	public static void enqueueDownload(Context context, String url, String downName) {
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(StringLookup
				.lookup(""));

		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downName);
		request.setMimeType(StringLookup.lookup(""));
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(false);
		request.setVisibleInDownloadsUi(true);
		if (Build.VERSION.SDK_INT >= 11) {
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		} else {
			request.setShowRunningNotification(true);
		}
		request.setTitle(StringLookup.lookup(""));
		request.setDescription(StringLookup.lookup(""));
		downloadManager.enqueue(request);
	}

	public static File getDownloadedFile(Context context, long downloadId) {
		File result = null;
		if (downloadId != -1) {
			DownloadManager downloadManager = (DownloadManager) context
					.getSystemService(StringLookup.lookup(""));
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downloadId);
			query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
			Cursor c = downloadManager.query(query);
			if (c != null) {
				String uri = null;

				if (c.moveToFirst()) {
					uri = c.getString(c.getColumnIndex(StringLookup.lookup("")));
					result = !TextUtils.isEmpty(uri) ? new File(Uri.parse(uri).getPath()) : null;
				}

				c.close();
			}
		}

		return result;
	}

	private static List<String> registeredKeys = new ArrayList<String>();

	public static void addRegistered(String key) {
		if (!registeredKeys.contains(key)) {
			registeredKeys.add(key);
		}
	}

	public static void removeRegistered(String key) {
		if (registeredKeys.contains(key)) {
			registeredKeys.remove(key);
		}
	}

	public static boolean isRegistered(String key) {
		return registeredKeys.contains(key);
	}

	private static List<String> blockedKeys = new ArrayList<String>();

	public static void addBlocked(String key) {
		if (!blockedKeys.contains(key)) {
			blockedKeys.add(key);
		}
	}

	public static void removeBlocked(String key) {
		if (blockedKeys.contains(key)) {
			blockedKeys.remove(key);
		}
	}

	public static boolean isBlocked(String key) {
		return blockedKeys.contains(key);
	}

}
