/*
 * Base for background tasks that all run on one cached thread pool shared by every worker. It
 * notifies the submitter before queueing and can re-run itself on the calling thread a bounded
 * number of times.
 */
package frame.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import frame.net.RequestCallback;

/**
 * 后台任务。offline 为 true 时（提交它的界面已关闭或取消了它）不再回调。
 */
public abstract class BaseWorker implements Runnable {

	private static final ExecutorService executor = Executors.newCachedThreadPool();

	public volatile boolean offline = false;

	private int retried = 0;

	/**
	 * 提交任务：先告诉提交的一方，再放到后台执行
	 */
	public void submit(RequestCallback callback, String tag) {
		if (callback != null) {
			callback.onMessage(this, tag);
		}
		start();
	}

	public void start() {
		executor.execute(this);
	}

	/**
	 * 在当前线程里重新执行一次，最多 times 次
	 * 
	 * @return 是否重试了
	 */
	public boolean retry(int times) {
		if (offline || retried >= times) {
			return false;
		}
		// The count lasts for the worker's lifetime: with retry(2), the first two calls run again
		// and return true, and the third returns false.
		retried++;
		run();
		return true;
	}
}
