/*
 * Builds one line from the manufacturer, model, release version and SDK level, separated by
 * spaces.
 */
package frame.device;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceInfo {

	/**
	 * 厂商、型号和系统版本
	 */
	public static String collect() {
		return Build.MANUFACTURER + ' ' + Build.MODEL + ' ' + Build.VERSION.RELEASE + ' ' + Build.VERSION.SDK_INT;
	}
}
