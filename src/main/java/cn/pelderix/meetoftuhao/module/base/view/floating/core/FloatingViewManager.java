/*
 * Static helpers for a floating unread-count view. refresh redraws the view, and destroy detaches
 * it from its ViewGroup parent; both ignore null.
 */
package cn.pelderix.meetoftuhao.module.base.view.floating.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * 悬浮窗（未读消息提示）管理
 */
public class FloatingViewManager {

	public static View current;// 当前显示的悬浮窗

	/**
	 * 未读数变化时刷新悬浮窗
	 */
	public static void refresh(View view) {
		if (view != null) {
			view.invalidate();
		}
	}

	public static void destroy(View view) {
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
