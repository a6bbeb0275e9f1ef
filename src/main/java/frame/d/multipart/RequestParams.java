/*
 * Holds the URL, parameters, headers, token and task class for one request, and starts it. Every
 * execute and send overload ends in the five-argument execute. That method builds a task from
 * handlerClass through RequestTask.createTask, configures it with this object, the listener, the
 * retry count and the cancelled flag, and submits it with the callback and type. setHandlerClass
 * must therefore be called first.
 */
package frame.d.multipart;

import cn.pelderix.meetoftuhao.StringLookup;

import frame.callback.Callback;
import frame.net.RequestCallback;
import frame.net.RequestListener;
import frame.net.ResultListener;
import frame.d.task.RequestTask;

import java.util.Map;

public class RequestParams {
	
	/**
	 * ParamRequestTask copies this into HttpUtil's cookie when it is not null.
	 */
	public String name;
	public Callback callback;
	private String url;
	private Map<String, String> params;
	private String charset = StringLookup.lookup("");
	private String encoding = StringLookup.lookup("");
	// task class that performs the request
	private Class handlerClass;

	private String token;

	private Map headers;

	public RequestParams() {

	}

	public RequestParams(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public void setHeaders(Map headers) {
		this.headers = headers;
	}

	public String getEncoding() {
		return encoding;
	}

	public Map getHeaders() {
		return headers;
	}

	public Class getHandlerClass() {
		return handlerClass;
	}

	public void setHandlerClass(Class handlerClass) {
		this.handlerClass = handlerClass;
	}

	/**
	 * The one RequestListener is passed as both the ResultListener and the RequestCallback, and
	 * the task is never marked cancelled.
	 */
	public void execute(RequestListener listener, int retryCount) {

		execute(listener, retryCount, listener, null, false);
	}

	public void execute(RequestListener listener, int retryCount, String type) {

		execute(listener, retryCount, listener, type, false);

	}

	/**
	 * The send overloads only forward to the matching execute overloads.
	 */
	public void send(RequestListener listener, int retryCount) {
		execute(listener, retryCount);
	}

	public void send(RequestListener listener, int retryCount, String type) {
		execute(listener, retryCount, type);
	}

	public void execute(ResultListener listener, int retryCount,
			RequestCallback rc, String type) {
		execute(listener, retryCount, rc, type, false);
	}

	public void execute(ResultListener listener, int retryCount,
			RequestCallback rc, String type, boolean cancelled) {
		RequestTask task = RequestTask.createTask(handlerClass);
		// createTask returns null when handlerClass is unset or is not an instantiable
		// RequestTask. The request is then dropped without any listener callback.
		if (task != null) {
			task.configure(this, listener, retryCount, cancelled);
			task.submit(rc, type);
		}
	}
}
