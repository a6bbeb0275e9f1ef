package cn.pelderix.meetoftuhao.module.base.support;

import frame.d.multipart.HttpResponse;

/**
 * 首页的请求回调
 */
public interface RequestCallback {

	/** 请求结果（请求线程） */
	void onHomeDataLoaded(HttpResponse response, int requestId);

	/** 请求结果（UI线程） */
	void onRequestResult(HttpResponse response, int requestId);

	/** 请求结束 */
	void onRequestEnd(int requestId);
}
