/*
 * Loads local image files into ImageViews and keeps decoded bitmaps in a process-wide map of soft
 * references, keyed by the url passed to the constructor. On a cache hit, display sets the cached
 * bitmap at once. Otherwise it decodes a scaled bitmap on a shared cached thread pool, stores it,
 * and posts it to a Handler, which sets it on the view on the looper thread that created the
 * loader. An optional indicator ImageView showing an AnimationDrawable animates while loading and
 * is hidden when a bitmap arrives.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.StringLookup;

import frame.image.BitmapUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	/**
	 * Soft references let the garbage collector reclaim bitmaps under memory pressure, so an entry
	 * can remain after its bitmap is gone.
	 */
	public static ConcurrentHashMap<String, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

	public static ConcurrentHashMap<String, Vector<Handler>> pendingHandlers = new ConcurrentHashMap<String, Vector<Handler>>();

	private Object tag;

	private String url;

	private int loadState;

	private String cacheKey;

	private ImageView imageView;

	/**
	 * imageView is the loading indicator, not the target view. Its drawable must be an
	 * AnimationDrawable because startAnimation casts it.
	 */
	public ImageLoader(String url, Object tag, ImageView imageView) {
		super();

		this.tag = tag;
		this.url = url;
		this.cacheKey = BitmapUtils.toCacheKey(url);

		this.loadState = 0;
		this.imageView = imageView;

		startAnimation();
	}
	public ImageLoader(String url, Object tag) {
		this(url, tag, null);
	}

	/**
	 * @param size 调用方给的图片大小，显示时的大小由 display 的参数决定
	 */
	public ImageLoader(String url, Object tag, int size) {
		this(url, tag, null);
	}

	private AnimationDrawable animation;
	private void startAnimation() {
		if (imageView==null) {
			return;
		}
		// The animation is kept so the handler can stop it, and it is started only while the
		// indicator is visible.
		animation=(AnimationDrawable) imageView.getDrawable();
		if (imageView.getVisibility()==View.VISIBLE) {
			animation.start();
		}
	}
	/**
	 * Created with the instance, this Handler binds to the Looper of the constructing thread.
	 * msg.obj is a map holding the target view and the bitmap.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if (imageView!=null) {
				animation.stop();
				imageView.setVisibility(View.GONE);
			}
			Map<String, Object> map = (Map<String, Object>) msg.obj;
			if (map!=null) {
				((ImageView)map.get(StringLookup.decode(""))).setImageBitmap((Bitmap)map.get(StringLookup.decode("")));
			}
		};
	};
	public void display(final ImageView view, final int width, final int height) {
		// If the soft reference has been cleared, nothing is set and no new decode starts, so the
		// view keeps its current image.
		if (bitmapCache.containsKey(url)) {
			SoftReference<Bitmap> bitmapSoftReference = bitmapCache.get(url);
			if (bitmapSoftReference.get()!=null) {
				view.setImageBitmap(bitmapSoftReference.get());
			}
		}else {
			// The Thread is used only as a Runnable, and a pool thread runs it.
			executor.execute(new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Decoding happens off the main thread. A null result is not cached and posts
					// nothing, so the indicator keeps animating.
					Bitmap bitmap=BitmapUtils.decodeScaled(url, width, height);
					if (bitmap!=null) {
						SoftReference<Bitmap> bitmapSoftReference = new SoftReference<Bitmap>(bitmap);
						bitmapCache.put(url, bitmapSoftReference);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put(StringLookup.decode(""), view);
						map.put(StringLookup.decode(""), bitmap);
						// handleMessage ignores the what value 111 and reads only obj.
						handler.obtainMessage(111, map).sendToTarget();
					}
				}
			}));
		}
	}
	/**
	 * Square display: size is used for both width and height.
	 */
	public void display(ImageView view, int size) {
		display(view, size, size);
	}

	private static ExecutorService executor =Executors.newCachedThreadPool();
	/**
	 * Every live bitmap is recycled before the map is cleared, so any view still showing one of
	 * them must get a new image before it draws again.
	 */
	public static void clearCache() {
		Iterator<String> iterator = bitmapCache.keySet().iterator();
		while(iterator.hasNext()){
			String url=iterator.next();
			SoftReference<Bitmap> bitmapSoftReference = bitmapCache.get(url);
			Bitmap bitmap = bitmapSoftReference.get();
			if (bitmap!=null&&!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmapCache.clear();
	}
}
