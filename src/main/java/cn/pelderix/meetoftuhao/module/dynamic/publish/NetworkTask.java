/*
 * An abstract request listener that sends onError into the subclass's onFailure and leaves the
 * start, progress, message and response-ready callbacks empty, so a subclass implements only
 * onResponse and onFailure.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import frame.base.BaseWorker;
import frame.d.multipart.HttpResponse;
import frame.net.RequestListener;

/**
 * 发布用的网络任务：run() 发出请求，结果回到 onResponse，失败回到 onFailure
 */
public abstract class NetworkTask implements Runnable, RequestListener {

	@Override
	public void run() {
	}

	@Override
	public abstract void onResponse(HttpResponse result, int tag);

	public abstract void onFailure(int tag);

	@Override
	public void onError(int tag) {
		// Error and failure share one path, and the tag passes through unchanged.
		onFailure(tag);
	}

	@Override
	public void onMessage(BaseWorker worker, String message) {
	}

	@Override
	public void onStart(int tag) {
	}

	@Override
	public void onResponseReady(HttpResponse result, int tag) {
	}

	@Override
	public void onProgress(int tag) {
	}
}
