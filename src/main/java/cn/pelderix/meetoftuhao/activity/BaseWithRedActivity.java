/*
 * Base for main screens with a bottom tab bar. It adds shortcuts for opening other screens, with
 * or without one extra, and a hook for refreshing unread badges. Failed requests take one more
 * overridable step, onFailed, before the inherited failure chain.
 */
package cn.pelderix.meetoftuhao.activity;

import java.io.Serializable;

import cn.pelderix.meetoftuhao.module.base.view.MainBottomBar;

/**
 * 带底部标签栏和未读红点的主界面基类
 */
public class BaseWithRedActivity extends BaseActivity {

	public MainBottomBar binding;// 底部标签栏

	public BaseWithRedActivity getThisActivity() {
		return this;
	}

	public void enterActivity(Class target) {
		openActivity(target);
	}

	public void enterActivity(Class target, String key, Serializable value) {
		openActivityWithExtra(target, key, value);
	}

	/**
	 * 刷新未读红点
	 */
	public void updateDateState() {
	}

	@Override
	public void onRequestFailed(int requestId) {
		onFailed(requestId);
	}

	public void onFailed(int requestId) {
		super.onRequestFailed(requestId);
	}
}
