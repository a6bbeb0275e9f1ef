/*
 * Five callbacks for a single request's outcome. Each carries the request id so one listener can
 * tell several requests apart.
 */
package frame.net;

import frame.d.multipart.HttpResponse;

/**
 * 请求任务的结果回调。InBackground 的两个在请求线程里调用，其余在UI线程里调用。
 */
public interface ResultListener {

	void onSuccessInBackground(HttpResponse response, int requestId);

	void onSuccess(HttpResponse response, int requestId);

	void onFailureInBackground(int requestId);

	void onFailure(int requestId);

	void onCancelled(int requestId);
}
