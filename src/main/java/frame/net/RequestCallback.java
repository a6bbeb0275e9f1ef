/*
 * One callback taking a background worker and a message string; RequestListener inherits it.
 */
package frame.net;

import frame.base.BaseWorker;

/**
 * 提交后台任务的一方：任务提交时告诉它任务和任务的标签
 */
public interface RequestCallback {

	void onMessage(BaseWorker worker, String message);
}
