/*
 * Two-level object cache shared by every instance. An LRU in memory is read first, and a
 * serialized file in the cache directory is read on a miss. put queues the disk write on a single
 * background thread, while remove and disk reads run on the caller's thread. The type parameter
 * only shapes what get returns.
 */
package frame.log;

import android.util.LruCache;

import frame.base.FrameApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 对象缓存：内存里一份，磁盘（应用缓存目录）上一份。写磁盘在后台线程里做。
 * 
 * @param <T> 取出的对象的类型
 */
public class ObjectCache<T> {

	/**
	 * LruCache without a custom sizeOf counts entries, so at most 64 objects stay in memory.
	 */
	static final LruCache<String, Object> memory = new LruCache<String, Object>(64);
	static final DiskStore disk = new DiskStore();

	private static final ExecutorService writer = Executors.newSingleThreadExecutor();

	public static void put(String key, Object value) {
		if (key == null) {
			return;
		}
		// A null value is treated as a removal, because LruCache does not accept null values.
		if (value == null) {
			remove(key);
			return;
		}
		memory.put(key, value);
		// The single-thread executor runs the queued writes one at a time in the order of the put
		// calls.
		writer.execute(new CacheWriteTask(key, value));
	}

	public static void save(String key, Object value) {
		put(key, value);
	}

	public static void remove(String key) {
		if (key == null) {
			return;
		}
		memory.remove(key);
		disk.remove(key);
	}

	@SuppressWarnings("unchecked")
	public T get(String key) {
		if (key == null) {
			return null;
		}
		Object o = memory.get(key);
		if (o == null) {
			// On a memory miss the disk copy is loaded and put back into memory, so the next get
			// for that key skips the file read.
			o = disk.get(key);
			if (o != null) {
				memory.put(key, o);
			}
		}
		// The cast is unchecked here; a stored object of another type fails with
		// ClassCastException where the caller uses it.
		return (T) o;
	}

	public T load(String key) {
		return get(key);
	}

	public T read(String key) {
		return get(key);
	}

	/**
	 * 序列化后存成缓存目录下的文件
	 */
	static class DiskStore {

		private File fileOf(String key) {
			return new File(FrameApplication.getInstance().getCacheDir(), KeyUtils.toFileName(key));
		}

		synchronized void put(String key, Object value) {
			// Objects that are not Serializable are kept in memory only and are lost once they are
			// evicted.
			if (!(value instanceof Serializable)) {
				return;
			}
			ObjectOutputStream out = null;
			try {
				out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
				out.writeObject(value);
			} catch (Exception e) {
				Logger.log(e);
				// A failed write deletes the partial file, so a later get does not read a broken
				// stream.
				fileOf(key).delete();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
					}
				}
			}
		}

		synchronized Object get(String key) {
			File f = fileOf(key);
			if (!f.exists()) {
				return null;
			}
			ObjectInputStream in = null;
			try {
				in = new ObjectInputStream(new FileInputStream(f));
				return in.readObject();
			} catch (Exception e) {
				Logger.log(e);
				return null;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
					}
				}
			}
		}

		synchronized void remove(String key) {
			fileOf(key).delete();
		}
	}
}
