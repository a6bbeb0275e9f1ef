/*
 * Loads bitmaps from three sources: a file in Fresco's main disk cache found by key, a file path,
 * and a resource named by key in the app package. The cache and path loaders both end in
 * decodeSampledBitmap, which shrinks large images toward a requested size. Every method catches
 * its own errors and returns null instead of throwing.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.pelderix.meetoftuhao.StringLookup;

import frame.log.Logger;

import java.io.File;

public class BitmapUtils {
	private final static String TAG = BitmapUtils.class.getSimpleName();

	public static Bitmap loadCachedBitmap(String key, int reqWidth, int reqHeight) {
		Bitmap holder = null;
		File tmpWaitForSplash = null;
		try {
			try {
				// The cache entry is cast to FileBinaryResource to reach its file; a missing entry
				// makes getFile throw, which is logged and yields null.
				com.facebook.binaryresource.FileBinaryResource in = (com.facebook.binaryresource.FileBinaryResource) com.facebook.drawee.backends.pipeline.Fresco
						.getImagePipelineFactory()
						.getMainFileCache()
						.getResource(new com.facebook.cache.common.SimpleCacheKey(key.toString()));

				tmpWaitForSplash = in.getFile();
				if (tmpWaitForSplash != null && tmpWaitForSplash.exists())
					holder = decodeSampledBitmap(tmpWaitForSplash.getPath(), reqWidth, reqHeight);
			} catch (Exception e) {
				Logger.log(TAG, e.toString());
			}
		} catch (Throwable th) {
		}
		return holder;
	}

	public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		Bitmap holder = null;
		try {

			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);

			// Calculate inSampleSize
			int width = options.outWidth;
			int height = options.outHeight;
			int widthSample = width / reqWidth;
			int heightSample = height / reqHeight;
			// The smaller of the two ratios is used so the decoded bitmap still covers the
			// requested size in both dimensions: a 4000x3000 image asked at 1000x1000 gives 4 and
			// 3, so 3. A ratio of 0 becomes 1, and a zero request size throws ArithmeticException,
			// which ends as null.
			int inSampleSize = widthSample >= heightSample ? heightSample : widthSample;
			options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;

			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			holder = BitmapFactory.decodeFile(path, options);
		} catch (Exception e) {
			try {
				Logger.log(TAG, e.toString());
			} catch (Throwable th) {
			}
		} catch (Throwable th) {
		}

		return holder;
	}

	public static Bitmap loadResourceBitmap(String key, Context context) {
		Bitmap result = null;
		Context appContext = context.getApplicationContext();
		try {
			try {
				int deviceSize = context.getResources().getIdentifier(key,
						StringLookup.lookup(""),
						appContext.getPackageName());
				result = BitmapFactory.decodeResource(context.getResources(), deviceSize);
			} catch (Exception e) {
				Logger.log(TAG, e.toString());
			}
		} catch (Throwable th) {
		}
		return result;
	}
}
