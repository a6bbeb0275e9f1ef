/*
 * Runs one configured request on a BaseWorker and reports the result in two phases. The
 * InBackground listener callbacks fire inside run on the worker thread. A Handler message then
 * delivers onFailure, onSuccess or onCancelled on the handler's thread. Subclasses supply request,
 * createTask instantiates a subclass by reflection, and configure must be called before run. A
 * true offline flag suppresses every callback, and a success response whose JSON field equals -100
 * triggers a logout and a return to LoadingActivity.
 */
package frame.d.task;

import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.Analytics;
import frame.base.BaseWorker;
import frame.log.Logger;
import frame.log.PrefUtils;
import frame.net.ResultListener;
import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestTask extends BaseWorker {
	private boolean cancelled;
	private RequestParams request;
	private ResultListener listener;
	private int retryCount;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the task, so the UI
	 * calls in case 820 run on that thread.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			// Message codes sent from run: 819 is failure, 820 is success with the response in
			// obj, and 821 is cancellation.
			case 819:
				if (!offline) {
					listener.onFailure(retryCount);
				}
				break;

			case 820:
				if (!offline) {
					HttpResponse r = (HttpResponse) msg.obj;
					JSONObject j = r.getJson();
					// optInt yields 0 for a missing key, so only an explicit -100 enters the
					// logout path.
					int i = j.optInt(StringLookup.lookup(""));
					if(i==-100){
						// The listener then receives -100 as retryCount and sees the JSON field
						// reset to 0.
						retryCount=-100;
						try {
							j.put(StringLookup.lookup(""),0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					listener.onSuccess(r, retryCount);
					// Logout happens only after the listener has handled the response, and only
					// while a current user is set.
					if(i==-100&&MyApplication.currentUser!=null){
						Analytics.onLogout( MyApplication.currentUser,MyApplication.analyticsEnabled );
						// Disconnect errors are only logged, so the preference writes and the
						// activity restart still run.
						try {
							Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));	
							//融云注销socket
							RongIM.getInstance().disconnect();
							Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
						} catch (Exception e) {
							Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
						}
						PrefUtils.saveBoolean(StringLookup.lookup(""), true);
						if(BaseActivity.currentActivity!=null){
							PrefUtils.saveBoolean(StringLookup.lookup(""), true);
							Intent intent = new Intent(BaseActivity.currentActivity, LoadingActivity.class);
							// CLEAR_TOP removes any activities that sit above an existing
							// LoadingActivity.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							BaseActivity.currentActivity.startActivity(intent);
							PrefUtils.saveBoolean(StringLookup.lookup(""), false);
							Toast.makeText(BaseActivity.currentActivity, StringLookup.lookup(""), Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;

			case 821:
				if (!offline) {
					listener.onCancelled(retryCount);
				}
				break;

			}
		}
	};

	public void configure(RequestParams request, ResultListener listener,
			int retryCount, boolean cancelled) {
		this.request = request;
		this.listener = listener;
		this.retryCount = retryCount;
		this.cancelled = cancelled;
	}

	@Override
	public void run() {
		// A cancelled task never calls request and posts only 821.
		if (cancelled) {
			if (listener != null && !offline)
				handler.sendEmptyMessage(821);
			return;
		}
		if (offline) {
			return;
		}

		HttpResponse response = request(request,offline);
		// A null response or null content is a failure. It is reported only when the inherited
		// retry(2) returns false.
		if (response == null || response.getContent() == null) {
			if (!retry(2)) {
				if (listener != null&&!offline) {
					listener.onFailureInBackground(retryCount);
					handler.sendEmptyMessage(819);
				}
			}
		} else {
			if (listener != null&&!offline) {
				// Content with no JSON is also reported as a failure, so case 820 can call getJson
				// without checking for null.
				if(response.getJson()==null){
					listener.onFailureInBackground(retryCount);
					handler.sendEmptyMessage(819);
				}else{
					listener.onSuccessInBackground(response, retryCount);
					handler.obtainMessage(820, response).sendToTarget();	
				}
				
			}
		}
	}
	
	/**
	 * 请求网络数据的方法
	 */
	abstract public HttpResponse request(RequestParams request, Boolean offline);
  	
	
	/**
	 * 创建请求的类
	 */
	public static RequestTask createTask(Class cls) {
		// Returns null for a null class, a class without an accessible no-argument constructor, or
		// a class that is not a RequestTask. Each failure after the null check is logged.
		if (cls == null)
			return null;
		Object o = null;
		try {
			o = cls.newInstance();
		} catch (Exception e) {
			Logger.log(StringLookup.lookup(""), StringLookup.lookup("")
					+ cls.toString() + "  " + e.getMessage());
		}
		if (o == null)
			return null;
		if (o instanceof RequestTask)
			return (RequestTask) o;
		Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
		return null;
	}
}
