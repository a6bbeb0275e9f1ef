/*
 * Runs request tasks synchronously inside an IntentService, which handles its intents one at a
 * time on its own worker thread. executeRequest builds a task for the params' handler class,
 * reports it to EventRegistry through onMessage, and then runs it on the calling thread.
 * Background success and failure go to handleResponse and onStateReset, and the main-thread
 * callbacks are left empty.
 */
package frame.analytics.service;

import android.app.IntentService;

import frame.base.BaseWorker;
import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;
import frame.d.task.RequestTask;
import frame.net.EventRegistry;
import frame.net.RequestCallback;
import frame.net.ResultListener;

/**
 * 在后台线程里依次处理请求的服务。请求在处理 Intent 的线程里直接执行，结果交给 handleResponse，失败交给 onStateReset。
 */
public abstract class BaseService extends IntentService implements ResultListener, RequestCallback {

	public BaseService(String name) {
		super(name);
	}

	public void executeRequest(RequestParams params, int requestCode, String tag) {
		RequestTask task = RequestTask.createTask(params.getHandlerClass());
		// When no task can be created for the handler class, nothing runs, and neither
		// handleResponse nor onStateReset is called.
		if (task != null) {
			task.configure(params, this, requestCode, false);
			onMessage(task, tag);
			task.run();
		}
	}

	@Override
	public void onMessage(BaseWorker worker, String message) {
		EventRegistry.dispatchWorkerMessage(this, worker, message);
	}

	@Override
	public void onSuccessInBackground(HttpResponse response, int requestCode) {
		handleResponse(response, requestCode);
	}

	@Override
	public void onFailureInBackground(int requestCode) {
		onStateReset(requestCode);
	}

	@Override
	public void onSuccess(HttpResponse response, int requestCode) {
	}

	@Override
	public void onFailure(int requestCode) {
	}

	@Override
	public void onCancelled(int requestCode) {
	}

	public abstract void handleResponse(HttpResponse response, int requestCode);

	public void onStateReset(int requestCode) {
	}
}
