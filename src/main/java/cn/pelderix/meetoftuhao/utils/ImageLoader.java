/*
 * Loads video thumbnails off the main thread and caches them by key with soft references. display
 * records which loader each ImageView last asked for, then shows a cached bitmap or the default
 * image and starts a background job. The job posts its bitmap to the main thread, where it is
 * applied only if the view still belongs to the same loader.
 */
package cn.pelderix.meetoftuhao.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地视频缩略图加载
 */
public class ImageLoader {

	private static ConcurrentHashMap<String, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

	private static ExecutorService executor = Executors.newCachedThreadPool();

	private static Handler handler = new Handler(Looper.getMainLooper());

	// 记录每个 ImageView 当前对应的加载器（仅在主线程访问）
	private static Map<ImageView, ImageLoader> viewLoaders = new WeakHashMap<ImageView, ImageLoader>();

	private String path;

	private String key;

	public ImageLoader(String path, String key) {
		this.path = path;
		this.key = key;
	}

	/**
	 * 视图改由别的方式显示时，丢弃它尚未完成的缩略图
	 */
	public static void cancel(ImageView view) {
		viewLoaders.remove(view);
	}

	public void display(ImageView view, int defaultRes) {
		display(view, defaultRes, 0, 0);
	}

	/**
	 * 显示视频缩略图，取不到时显示默认图（-1 为无默认图）
	 */
	public void display(final ImageView view, final int defaultRes, final int width, final int height) {
		// Recorded even on a cache hit, so a slower earlier load for this view cannot overwrite
		// the image shown now. Like the check after the post, this must run on the main thread.
		viewLoaders.put(view, this);
		SoftReference<Bitmap> ref = bitmapCache.get(key);
		if (ref != null && ref.get() != null) {
			view.setImageBitmap(ref.get());
			return;
		}
		if (defaultRes != -1) {
			view.setImageResource(defaultRes);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
				// A width or height of 0 leaves the thumbnail unscaled. A null thumbnail leaves
				// the default image in place and caches nothing.
				if (bitmap != null && width > 0 && height > 0) {
					bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
				}
				if (bitmap == null) {
					return;
				}
				bitmapCache.put(key, new SoftReference<Bitmap>(bitmap));
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (viewLoaders.get(view) == ImageLoader.this) {
							view.setImageBitmap(result);
						}
					}
				});
			}
		});
	}
}
