/*
 * Keeps, for each owner object, the workers it submitted and their tags. Cancelling, by tag or for
 * the whole owner, sets the workers' offline flag and drops them from the list. An owner's entry
 * stays in the map until unregister is called for it.
 */
package frame.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import frame.base.BaseWorker;

/**
 * 记录每个界面（或服务）提交的后台任务和任务的标签，界面关闭或取消时让这些任务不再回调
 */
public class EventRegistry {

	private static final Map<Object, List<Entry>> workers = new HashMap<Object, List<Entry>>();

	private static class Entry {
		final BaseWorker worker;
		final String tag;

		Entry(BaseWorker worker, String tag) {
			this.worker = worker;
			this.tag = tag;
		}
	}

	/**
	 * 记录 owner 提交的任务
	 */
	public static synchronized void dispatchWorkerMessage(Object owner, BaseWorker worker, String tag) {
		if (owner == null || worker == null) {
			return;
		}
		List<Entry> list = workers.get(owner);
		if (list == null) {
			list = new ArrayList<Entry>();
			workers.put(owner, list);
		}
		// Before each new entry is added, entries whose workers are already offline are pruned, so
		// lists do not keep finished or cancelled work.
		for (Iterator<Entry> it = list.iterator(); it.hasNext();) {
			if (it.next().worker.offline) {
				it.remove();
			}
		}
		list.add(new Entry(worker, tag));
	}

	/**
	 * 取消 owner 以 tag 提交的任务（worker 不为空时只取消它）
	 */
	public static synchronized void dispatchMessage(Object owner, BaseWorker worker, String tag) {
		List<Entry> list = workers.get(owner);
		if (list == null) {
			return;
		}
		for (Iterator<Entry> it = list.iterator(); it.hasNext();) {
			Entry e = it.next();
			// A null worker matches every worker. Tags match by equals, and a null tag matches
			// only entries whose tag is null.
			if ((worker == null || e.worker == worker) && (tag == null ? e.tag == null : tag.equals(e.tag))) {
				e.worker.offline = true;
				it.remove();
			}
		}
	}

	/**
	 * owner 关闭：它提交的任务都不再回调
	 */
	public static synchronized void unregister(Object owner) {
		// The owner's entry is removed before its workers are marked, so later cancel calls for
		// that owner find nothing.
		List<Entry> list = workers.remove(owner);
		if (list == null) {
			return;
		}
		for (Entry e : list) {
			e.worker.offline = true;
		}
	}
}
