/*
 * Keeps static channel state: a context, one registered fragment and a channel-home flag. Every
 * assignment to the flag in this class sets it to false, so isSpecialChannel and useChannelHome
 * return false. Calling init stores the application context, and calling release clears the
 * context and the fragment.
 */
package cn.pelderix.meetoftuhao.module.base.channel;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * 渠道信息：渠道名、渠道首页与推广提示
 */
public class ChannelInfo {

	private static Context context;
	private static Fragment listener;// 等待推广应用结果的界面
	private static boolean channelHome = false;// 是否由渠道显示首页

	/**
	 * Stores the given context as it is, whereas init stores its application context instead.
	 */
	public static void attach(Context base) {
		context = base;
	}

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static void update() {
		refresh();
	}

	public static void refresh() {
		channelHome = false;
	}

	public static void refresh(Context ctx) {
		init(ctx);
		refresh();
	}

	public static void release() {
		listener = null;
		context = null;
	}

	/**
	 * Returns MyApplication.getUmengChannel() and does not use the ctx argument.
	 */
	public static String getChannelName(Context ctx) {
		return MyApplication.getUmengChannel();
	}

	public static boolean isSpecialChannel() {
		return channelHome;
	}

	public static boolean useChannelHome() {
		return channelHome;
	}

	public static void showChannelHome(FragmentTransaction transaction) {
		transaction.commit();
	}

	/**
	 * 推广应用是否先提示
	 */
	public static boolean isPromptEnabled(int status) {
		// Only status 1 counts as enabled: for example, 1 gives true, while 0 or 2 gives false.
		return status == 1;
	}

	public static void register(Context ctx, Fragment fragment) {
		listener = fragment;
	}
}
