/*
 * Holds the raw text of a server reply and, when that text parses as a JSON object, the parsed
 * object. Callers read fields without handling parse errors and get null when the reply was null
 * or was not JSON.
 */
package frame.d.multipart;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次请求的返回内容，服务器返回的是json
 */
public class HttpResponse {

	private String content;
	private JSONObject json;

	public HttpResponse(String content) {
		this.content = content;
		if (content != null) {
			try {
				json = new JSONObject(content);
			} catch (JSONException e) {
				json = null;
			}
		}
	}

	/**
	 * 返回的原始文本，请求失败时为null
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 返回内容解析成的json，不是json时为null
	 */
	public JSONObject getJson() {
		return json;
	}

	public JSONObject getJsonObject() {
		return getJson();
	}

	public String getString(String key) {
		// A missing key gives an empty string from optString, not null; null comes only when there
		// is no parsed JSON at all.
		return json == null ? null : json.optString(key);
	}

	public String optString(String key) {
		return getString(key);
	}
}
