/*
 * Measures and empties the app's internal and external cache directories, and evicts ObjectCache's
 * memory layer when clearing.
 */
package frame.log;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * 应用缓存的大小和清除
 */
public class CacheUtils {

	public static String getCacheSize(Context context) {
		// getExternalCacheDir can be null when no external storage is available; sizeOf counts
		// that as 0.
		long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
		return Formatter.formatFileSize(context, size);
	}

	public static void clearCache(Context context) {
		// Memory is evicted first; otherwise get could still return objects whose disk copies are
		// about to be deleted.
		ObjectCache.memory.evictAll();
		clear(context.getCacheDir());
		clear(context.getExternalCacheDir());
	}

	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		File[] children = file.listFiles();
		// listFiles returns null for a plain file, so its length is counted directly.
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += sizeOf(child);
		}
		return size;
	}

	/**
	 * Deletes only the contents, so the cache directories themselves remain.
	 */
	private static void clear(File dir) {
		if (dir == null) {
			return;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				FileUtils.delete(child);
			}
		}
	}
}
