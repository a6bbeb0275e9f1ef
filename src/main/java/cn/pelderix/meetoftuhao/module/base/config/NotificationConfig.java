/*
 * Reads the static notifyEnabled flag from MyApplication on every call, so the result reflects its
 * latest value.
 */
package cn.pelderix.meetoftuhao.module.base.config;

import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * 通知设置
 */
public class NotificationConfig {

	/**
	 * 是否显示推送通知
	 */
	public static boolean isEnabled() {
		return MyApplication.notifyEnabled;
	}
}
