/*
 * Maps ResultListener's generic callbacks onto screen-side names. Background success goes to
 * onResponseReady, UI success to onResponse, UI failure to onError and cancellation to onStart;
 * background failure does nothing unless overridden.
 */
package frame.net;

import frame.d.multipart.HttpResponse;

/**
 * 界面一方的请求回调，请求任务的结果按下面的对应关系交给它
 */
public interface RequestListener extends ResultListener, RequestCallback {

	/** 请求失败（UI线程） */
	void onError(int requestId);

	/** 请求结果（UI线程） */
	void onResponse(HttpResponse response, int requestId);

	/** 请求被取消（UI线程） */
	void onStart(int requestId);

	/** 请求结果（请求线程） */
	void onResponseReady(HttpResponse response, int requestId);

	void onProgress(int requestId);

	@Override
	default void onSuccessInBackground(HttpResponse response, int requestId) {
		onResponseReady(response, requestId);
	}

	@Override
	default void onSuccess(HttpResponse response, int requestId) {
		onResponse(response, requestId);
	}

	/**
	 * Empty by default, so implementers see failures only on the UI thread through onError.
	 */
	@Override
	default void onFailureInBackground(int requestId) {
	}

	@Override
	default void onFailure(int requestId) {
		onError(requestId);
	}

	@Override
	default void onCancelled(int requestId) {
		onStart(requestId);
	}
}
