/*
 * Static helpers that read and write single typed values in one SharedPreferences file, whose name
 * is fixed once in prefName. Two families do the same work: the first few take a Context, the rest
 * reach the file through FrameApplication.getInstance(), so they need the application object to
 * exist before any call. Each write opens an editor, puts one value and calls commit(), which
 * writes on the calling thread. The load methods return the supplied default when the key is
 * absent.
 */
package frame.log;

import android.content.Context;
import android.content.SharedPreferences;

import cn.pelderix.meetoftuhao.StringLookup;

import frame.base.FrameApplication;

public class PrefUtils {
	/**
	 * Every method uses this one file name, so both families share one key space, and a key saved
	 * through one family can be read back through the other.
	 */
	private static String prefName = StringLookup.lookup("");
	/**
	 * commit() blocks until the write finishes; its boolean result is not checked here.
	 */
	public static void saveBoolean(Context context, String key, boolean b) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, b);
		editor.commit();
	}

	public static void saveLong(Context context, String key, long b) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(key, b);
		editor.commit();
	}

	/**
	 * A missing key yields false; only loadBooleanOr lets the caller pick another default.
	 */
	public static boolean loadBoolean(Context context, String key) {
		return loadBooleanOr(context, key, false);
	}

	public static boolean loadBooleanOr(Context context, String key,
			boolean aDefault) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				prefName, Context.MODE_PRIVATE);
		// SharedPreferences throws ClassCastException if the key holds a value of another type,
		// for example one stored with saveLong.
		return sharedPreferences.getBoolean(key, aDefault);
	}

	public static long loadLongOr(Context context, String key, long aDefault) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				prefName, Context.MODE_PRIVATE);
		return sharedPreferences.getLong(key, aDefault);
	}

	public static void saveString(String key, String value) {
		// Mode 0 is Context.MODE_PRIVATE, so this opens the same file that the Context-taking
		// methods open.
		SharedPreferences settings = FrameApplication.getInstance()
				.getSharedPreferences(prefName, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void saveBoolean(String key, boolean value) {
		SharedPreferences settings = FrameApplication.getInstance()
				.getSharedPreferences(prefName, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void saveInt(String key, int value) {
		SharedPreferences settings = FrameApplication.getInstance()
				.getSharedPreferences(prefName, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void saveLong(String key, long value) {
		SharedPreferences settings = FrameApplication.getInstance()
				.getSharedPreferences(prefName, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * Returns 0 when the key is absent, which can't be told apart from a stored 0; use contains2,
	 * or loadIntOr with a sentinel default, when that matters.
	 */
	public static int loadInt(String key) {
		return loadIntOr(key, 0);
	}

	public static int loadIntOr(String key, int defValue) {
		SharedPreferences settings = FrameApplication.getInstance()
				.getSharedPreferences(prefName, 0);
		int value = settings.getInt(key, defValue);
		return value;
	}

	public static String loadString(String key) {
		// A null default means a missing key returns null, so callers must check for it.
		return loadStringOr(key, null);
	}

	public static String loadStringOr(String key, String defValue) {
		SharedPreferences settings = FrameApplication.getInstance()
				.getSharedPreferences(prefName, 0);
		String value = settings.getString(key, defValue);
		return value;
	}
	public static boolean loadBoolean(String key) {
		return loadBooleanOr(key, false);
	}

	public static boolean loadBooleanOr(String key, boolean defValue) {
		SharedPreferences settings = FrameApplication.getInstance()
				.getSharedPreferences(prefName, 0);
		boolean value = settings.getBoolean(key, defValue);
		return value;
	}
	public static long loadLong(String key) {
		return loadLongOr(key, 0L);
	}

	public static long loadLongOr(String key, long defValue) {
		SharedPreferences settings = FrameApplication.getInstance()
				.getSharedPreferences(prefName, 0);
		long value = settings.getLong(key, defValue);
		return value;
	}
	
	/**
	 * True when the key exists with any type, even if its stored value equals a load method's
	 * default.
	 */
	public static boolean contains2(String key) {
		
		SharedPreferences settings = FrameApplication.getInstance()
				.getSharedPreferences(prefName, 0);
		return settings.contains(key);
	}

	public static void remove2(String name) {
		SharedPreferences sputil = FrameApplication.getInstance()
				.getSharedPreferences(prefName, 0);
		// remove() followed by commit() deletes the key synchronously; removing an absent key
		// changes nothing.
		sputil.edit().remove(name).commit();
	}

	// put*/get* 是 save*/load* 的另一组名字

	public static void put(String key, String value) {
		saveString(key, value);
	}

	public static void put(String key, int value) {
		saveInt(key, value);
	}

	public static void put(String key, long value) {
		saveLong(key, value);
	}

	public static void put(String key, boolean value) {
		saveBoolean(key, value);
	}

	public static void putString(String key, String value) {
		saveString(key, value);
	}

	public static void putInt(String key, int value) {
		saveInt(key, value);
	}

	public static void putLong(String key, long value) {
		saveLong(key, value);
	}

	public static void putBoolean(String key, boolean value) {
		saveBoolean(key, value);
	}

	public static String get(String key) {
		return loadString(key);
	}

	/**
	 * These overloads choose the value type from the default's type, so get(key, 5) reads an int
	 * and get(key, "x") reads a string.
	 */
	public static String get(String key, String defValue) {
		return loadStringOr(key, defValue);
	}

	public static int get(String key, int defValue) {
		return loadIntOr(key, defValue);
	}

	public static String getString(String key) {
		return loadString(key);
	}

	public static String getString(String key, String defValue) {
		return loadStringOr(key, defValue);
	}

	public static boolean getBoolean(String key) {
		return loadBoolean(key);
	}

	public static int getInt(String key, int defValue) {
		return loadIntOr(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return loadLongOr(key, defValue);
	}
}
