/*
 * Decodes image files at a reduced size. Bounds-only decoding gives the source dimensions, a
 * sample size is worked out from them, and the file is then decoded with that sample. A network
 * address is first downloaded into the app cache directory under its MD5 file name and reused
 * after that.
 */
package frame.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.URLUtil;

import frame.base.FrameApplication;
import frame.log.KeyUtils;
import frame.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 图片的读取和缩放
 */
public class BitmapUtils {

	/**
	 * 只读图片的宽高
	 */
	public static BitmapFactory.Options decodeBounds(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With only the bounds requested, no pixels are allocated, and outWidth and outHeight are
		// filled in for the caller.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return options;
	}

	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * @param maxSide 长边不超过的大小，0 为原图
	 */
	public static Bitmap decodeFile(File file, int maxSide) {
		// Zero or a negative value means no limit; it also keeps decodeScaled from being reached
		// with maxSide ≤ 0.
		if (maxSide <= 0) {
			return decodeFile(file.getPath());
		}
		return decodeScaled(file, maxSide);
	}

	/**
	 * 按长边 maxSide 缩小解码（2 的倍数采样）
	 */
	public static Bitmap decodeScaled(File file, int maxSide) {
		BitmapFactory.Options options = decodeBounds(file.getPath());
		int longSide = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		// Doubles the sample while the halved long side still reaches maxSide. For example, with a
		// 4000 px long side and maxSide 1000: 2000 ≥ 1000 gives 2, 1000 ≥ 1000 gives 4, and 500
		// stops the loop, so the image decodes at 1000 px.
		while (longSide / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		// The same options object is reused, so the bounds flag must be switched off or the second
		// decode would again return no bitmap.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/**
	 * 按 width x height 缩小解码本地文件；网络地址先下载到缓存目录（文件名为 toCacheKey）
	 */
	public static Bitmap decodeScaled(String path, int width, int height) {
		if (URLUtil.isNetworkUrl(path)) {
			File file = new File(FrameApplication.getInstance().getCacheDir(), toCacheKey(path));
			// An existing cache file is used as is; a failed download returns null instead of
			// decoding a missing file.
			if (!file.exists() && !download(path, file)) {
				return null;
			}
			path = file.getPath();
		}
		BitmapFactory.Options options = decodeBounds(path);
		int sample = 1;
		if (width > 0 && height > 0) {
			// The smaller ratio is taken so that neither side drops below the target. For example,
			// 4000×3000 for 1000×1000 gives min(4, 3) = 3.
			sample = Math.min(options.outWidth / width, options.outHeight / height);
		}
		options.inJustDecodeBounds = false;
		// When the image is smaller than the target, the ratio is 0; it is raised to 1 so the
		// image decodes at full size.
		options.inSampleSize = sample > 0 ? sample : 1;
		return BitmapFactory.decodeFile(path, options);
	}

	private static boolean download(String url, File file) {
		// The data is written to a file with a time suffix and renamed only after the copy
		// completes. A half-written download therefore never takes the cache name that
		// decodeScaled checks.
		File tmp = new File(file.getPath() + System.currentTimeMillis());
		try {
			InputStream in = new URL(url).openStream();
			try {
				OutputStream out = new FileOutputStream(tmp);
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
			return tmp.renameTo(file);
		} catch (Exception e) {
			Logger.log(e);
			tmp.delete();
			return false;
		}
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 地址对应的缓存名
	 */
	public static String toCacheKey(String url) {
		return KeyUtils.toFileName(url);
	}
}
