/*
 * Null-tolerant file helpers that prepare a download destination, by creating missing parent
 * directories and deleting an existing file.
 */
package cn.pelderix.meetoftuhao.module.agoracall.download;

import android.util.Log;

import cn.pelderix.meetoftuhao.StringLookup;

import java.io.File;

public class FileUtils {

	private static final String TAG = StringLookup.lookup("");

	public static void ensureParentDir(String filePath) {
		if(filePath!=null){
			File f = new File(filePath);
			File parentDir = f.getParentFile();
			if (!parentDir.exists()) {
				if (!parentDir.mkdirs() || !parentDir.isDirectory()) {
					// A failure to create the directory is only logged, and the caller carries on.
					Log.e(TAG, StringLookup.lookup("") + filePath);
				}
			}
		}
	}

	public static final boolean fileExists(String filePath) {
		if (filePath != null) {
			File f = new File(filePath);
			return f.exists();
		} else {
			return false;
		}
	}

	public static boolean deleteFile(String filePath) {
		// True when the path is null or no file exists; false only when delete fails.
		boolean ret = true;
		if (filePath != null) {
			File f = new File(filePath);
			if (f.exists()) {
				ret = f.delete();
			}
		}
		return ret;
	}
}
