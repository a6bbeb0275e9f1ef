/*
 * Keeps one count per event key in insertion order, for Analytics to serialize and to clear after
 * uploads; every method locks the instance.
 */
package frame.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地记下的统计点：每个事件发生的次数，等待上传
 */
public class LocalMicrospot {

	private final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();

	public synchronized void add(String event) {
		Integer n = counts.get(event);
		// The first add stores 1 and later adds increment it: adding "a" twice and "b" once gives
		// {"a":2,"b":1}, and size() is 2.
		counts.put(event, n == null ? 1 : n + 1);
	}

	/**
	 * 记下的事件数
	 */
	public synchronized int size() {
		return counts.size();
	}

	public synchronized void clear() {
		counts.clear();
	}

	public synchronized JSONObject toJson() {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			try {
				json.put(e.getKey(), e.getValue().intValue());
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		return json;
	}
}
