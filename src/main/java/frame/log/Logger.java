/*
 * Wraps android.util.Log and turns any message into text with String.valueOf, so null prints as
 * "null". Most methods log at debug level; logInfo and warn use info and warn.
 */
package frame.log;

import android.util.Log;

/**
 * 调试日志
 */
public class Logger {

	public static void log(Object message) {
		Log.d(Logger.class.getSimpleName(), String.valueOf(message));
	}

	public static void log(String tag, Object message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void debug(String tag, Object message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void logDebug(String tag, Object message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void logInfo(String tag, Object message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void warn(String tag, Object message) {
		Log.w(tag, String.valueOf(message));
	}
}
