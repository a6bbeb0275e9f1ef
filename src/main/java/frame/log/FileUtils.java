/*
 * Static file helpers for copying, recursive deletion, reading a stream to text, and resolving a
 * file path from a Uri.
 */
package frame.log;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件读写
 */
public class FileUtils {

	/**
	 * The target is truncated and overwritten. Both streams are closed even when the copy fails,
	 * and the IOException goes on to the caller.
	 */
	public static void copyFile(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * 删除文件，是目录时连同里面的文件一起删除
	 */
	public static void delete(String path) {
		if (path == null) {
			return;
		}
		delete(new File(path));
	}

	/**
	 * Children are deleted first because a directory that still has entries cannot be deleted. A
	 * missing path does nothing, since listFiles gives null and delete simply fails.
	 */
	static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/**
	 * 读出流里的全部文本（UTF-8），读完关闭流
	 */
	public static String readString(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			// All bytes are decoded at the end, so a multi-byte UTF-8 character split across two
			// reads still decodes correctly.
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	/**
	 * 由uri得到文件的路径
	 */
	public static String getPath(Context context, Uri uri) {
		// Only content Uris are looked up in the media DATA column. Other schemes, an empty cursor
		// or a failed query all fall back to uri.getPath().
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri,
						new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
				}
			} catch (Exception e) {
				Logger.log(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return uri.getPath();
	}
}
