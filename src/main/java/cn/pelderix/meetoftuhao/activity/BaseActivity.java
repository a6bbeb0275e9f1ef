/*
 * Base for every screen. Each instance is registered with MyApplication on create and unregistered
 * on destroy, and the screen most recently resumed is kept in a static field. The framework's key,
 * request-start, response and error callbacks are turned into chains of overridable methods, and
 * each default link forwards to the next, ending at the matching FrameActivity method. A subclass
 * overrides one link to step in at that point. A parsed response ends in onJsonResult, with a code
 * taken from the JSON.
 */
package cn.pelderix.meetoftuhao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.FrameActivity;
import frame.d.multipart.HttpResponse;
import frame.log.Logger;

import org.json.JSONObject;

/**
 * 应用中所有界面的基类
 */
public class BaseActivity extends FrameActivity {

	/**
	 * Set on every resume. On destroy it is cleared only while it still points at this screen, so
	 * a screen destroyed after another has resumed leaves the newer one in place.
	 */
	public static Activity currentActivity;// 当前显示的界面

	/**
	 * Starts at zero, so the first press always opens a new window, because the current time minus
	 * zero is far above 2000.
	 */
	private long lastBackTime = 0;// 上次按后退键的时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		currentActivity = this;
	}

	@Override
	protected void onDestroy() {
		MyApplication.removeActivity(this);
		if (currentActivity == this) {
			currentActivity = null;
		}
		super.onDestroy();
	}

	public BaseActivity getActivity() {
		return this;
	}

	public BaseActivity getActivityContext() {
		return this;
	}

	public BaseActivity getRequestContext() {
		return this;
	}

	/**
	 * 关闭等待框
	 */
	public void dismissLoading() {
		dismissProgress();
	}

	public void logEvent(String message) {
		Logger.log(message);
	}

	/**
	 * 系统版本过低，不能录制视频
	 */
	public void onRecordVideoUnsupported() {
		showSystemVersionDialog();
	}

	/**
	 * 两秒内连按两次后退键退出应用
	 */
	public void exitOnDoubleBack() {
		long now = System.currentTimeMillis();
		// Example: presses at 10000 and 11500 ms are 1500 apart, so the second press exits. A
		// press 2001 ms or more after the last one only shows the toast again and restarts the
		// window.
		if (now - lastBackTime > 2000) {
			lastBackTime = now;
			showToast(StringLookup.lookup(""));
		} else {
			MyApplication.exitApp(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return handleBackKey(keyCode, event);
		}
		return handleKeyDown(keyCode, event);
	}

	/**
	 * 处理后退键
	 */
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStart(int requestId) {
		// The request id travels as the state argument through onStateChange, onStateChanged and
		// onStatusChanged to FrameActivity.onStart. Overriding any of these without calling super
		// stops it there.
		onStateChange(requestId);
	}

	public void onStateChange(int state) {
		onStateChanged(state);
	}

	public void onStateChanged(int state) {
		onStatusChanged(state);
	}

	public void onStatusChanged(int state) {
		super.onStart(state);
	}

	/**
	 * 后台线程中解析请求结果
	 */
	@Override
	public void onResponseReady(HttpResponse response, int requestId) {
		// By default this passes through parseResponse and onDetailResult to
		// FrameActivity.onResponseReady. An override that skips super cuts off the rest of the
		// chain.
		parseResponse(response, requestId);
	}

	public void parseResponse(HttpResponse response, int requestId) {
		onDetailResult(response, requestId);
	}

	public void onDetailResult(HttpResponse response, int requestId) {
		super.onResponseReady(response, requestId);
	}

	/**
	 * 请求结果
	 */
	@Override
	public void onResponse(HttpResponse response, int requestId) {
		onRequestResult(response, requestId);
	}

	public void onRequestResult(HttpResponse response, int requestId) {
		JSONObject json = response.getJson();
		// optInt gives 0 when the key is missing or its value is not numeric, so onJsonResult then
		// receives code 0.
		onJsonResult(json, json.optInt(StringLookup.lookup("")), requestId);
	}

	/**
	 * Empty by default. Subclasses override it to handle the parsed body, the extracted code and
	 * the request id.
	 */
	public void onJsonResult(JSONObject json, int code, int requestId) {
	}

	/**
	 * 请求失败
	 */
	@Override
	public void onError(int requestId) {
		onRequestFailed(requestId);
	}

	public void onRequestFailed(int requestId) {
		// The failure passes through onRequestError, onRequestCode and handleErrorCode before
		// FrameActivity.onError, so any of them can be overridden to intercept it.
		onRequestError(requestId);
	}

	public void onRequestError(int requestId) {
		onRequestCode(requestId);
	}

	public void onRequestCode(int requestId) {
		handleErrorCode(requestId);
	}

	public void handleErrorCode(int requestId) {
		super.onError(requestId);
	}
}
