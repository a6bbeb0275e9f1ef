/*
 * Runs background upload jobs chosen by the intent action: a device event report, a batch upload
 * of locally cached spot data, and payment reports whose parameters depend on the app channel.
 * Each job builds RequestParams through AnalyticsReporter and passes them to executeRequest with a
 * numeric request code. That same code comes back in handleResponse or onStateReset, and it is how
 * a reply is matched to its job. The spot upload shares state with Analytics: the uploading flag
 * is set before the request and cleared in handleResponse or onStateReset, along with a success or
 * failure mark.
 */
package frame.analytics.service;

import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.Analytics;
import frame.analytics.LocalMicrospot;
import frame.analytics.category.AnalyticsKeys;
import frame.analytics.category.AppInfo;
import frame.analytics.spot.AnalyticsReporter;
import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;
import frame.log.Logger;
import frame.log.PrefUtils;
import frame.net.EventRegistry;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * <p> <b>MyBackService</b> 是一个后台服务类，执行上传任务</p>
 * 
 */
public class MyBackService extends BaseService {

	/**
	 * Marked deprecated but still dispatched in onHandleIntent, where it sends the device event
	 * report under request code 110.
	 */
	@Deprecated
	public static final String ACTION_LOAD_USER = StringLookup.lookup("");
	public static final String ACTION_UPLOAD_SPOT = StringLookup.lookup("");
	public static final String ACTION_SEND_TASK = StringLookup.lookup("");

	private final String logTag = StringLookup.lookup("");

	/**
	 * Passes the class name to the base constructor and logs that the service instance was
	 * created.
	 */
	public MyBackService() {
		super(MyBackService.class.getName());
		Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
	}

	/**
	 * Handles one intent at a time; a null intent or an unknown action sends nothing and only
	 * writes the begin and end log lines.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.log(logTag, StringLookup.lookup(""));
		if (intent != null) {
			if (TextUtils.equals(intent.getAction(), ACTION_LOAD_USER)) {
				RequestParams params = AnalyticsReporter.reportEvent(MyApplication.deviceInfo.deviceId);
				executeRequest(params, 110, StringLookup.lookup(""));
			} else if (TextUtils.equals(intent.getAction(), ACTION_UPLOAD_SPOT)) {
				// reportUser receives whatever this extra holds, which is null when the intent
				// carries none.
				User user = (User) intent.getSerializableExtra(StringLookup.lookup(""));
				// Defaults to true when the intent has no such extra.
				boolean isBegin = intent.getBooleanExtra(StringLookup.lookup(""), true);
				LocalMicrospot microspot = Analytics.getMicrospot();
				// Nothing is uploaded when there is no cached microspot data, and the uploading
				// flag is left untouched in that case.
				if (microspot != null && microspot.size() > 0) {
					// Set before sending; handleResponse or onStateReset under code 114 sets it
					// back to false.
					Analytics.uploading = true;
					RequestParams params = AnalyticsReporter.reportUser(user, isBegin, microspot.toJson());
					executeRequest(params, 114, StringLookup.lookup(""));
				} else {
					Logger.log(logTag, StringLookup.lookup(""));
				}
			} else if (TextUtils.equals(intent.getAction(), ACTION_SEND_TASK)) {
				// Every payment report needs the device id, so without one this action only logs.
				if(!TextUtils.isEmpty(MyApplication.deviceInfo.deviceId)){
					RequestParams params = null;
					String type = intent.getStringExtra(StringLookup.lookup(""));	
					String amount = intent.getStringExtra(StringLookup.lookup(""));
					// Boxed so that a missing or unparsable amount stays null: "12.5" gives 12.5,
					// while "" or "abc" leaves null, and reportPayment then receives null.
					Double mAmount = null;
					if(!TextUtils.isEmpty(amount)){
						try {
							mAmount = Double.parseDouble(amount);
						} catch (NumberFormatException e) {	
						}
					}
					// Only the first of these conditions that holds is used; if its channel lists
					// do not include AppInfo.channel, params stays null and no payment request is
					// sent, even when a later condition would also hold.
					if(StringLookup.lookup("").contains(StringLookup.lookup(""))){
						if(Arrays.asList(AnalyticsKeys.emptyList).contains(AppInfo.channel)){
							// Channels in emptyList report with three empty strings where the
							// other branches pass looked-up values.
							params = AnalyticsReporter.reportPayment("", "", "", type, MyApplication.deviceInfo.deviceId, CommonUtils.getIpAddress2(MyBackService.this), mAmount);
						}else if(Arrays.asList(AnalyticsKeys.keyListA).contains(AppInfo.channel)){
							params = AnalyticsReporter.reportPayment(StringLookup.lookup(""), StringLookup.lookup(""),StringLookup.lookup(""), type, MyApplication.deviceInfo.deviceId, CommonUtils.getIpAddress2(MyBackService.this), mAmount);
						}
					}else if(StringLookup.lookup("").contains(StringLookup.lookup(""))){
						if(Arrays.asList(AnalyticsKeys.keyListM).contains(AppInfo.channel)){
							params = AnalyticsReporter.reportPayment(StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), type, MyApplication.deviceInfo.deviceId, CommonUtils.getIpAddress2(MyBackService.this), mAmount);
						}else if(Arrays.asList(AnalyticsKeys.keyListI).contains(AppInfo.channel)){
							params = AnalyticsReporter.reportPayment(StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), type, MyApplication.deviceInfo.deviceId, CommonUtils.getIpAddress2(MyBackService.this), mAmount);
						}
					}else if(StringLookup.lookup("").contains(StringLookup.lookup(""))){
						if(Arrays.asList(AnalyticsKeys.keyListU).contains(AppInfo.channel)){
							params = AnalyticsReporter.reportPayment(StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), type, MyApplication.deviceInfo.deviceId, CommonUtils.getIpAddress2(MyBackService.this), mAmount);
						}else if(Arrays.asList(AnalyticsKeys.keyListQ).contains(AppInfo.channel)){
							params = AnalyticsReporter.reportPayment(StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), type, MyApplication.deviceInfo.deviceId, CommonUtils.getIpAddress2(MyBackService.this), mAmount);					
						}
					}else if(StringLookup.lookup("").contains(StringLookup.lookup(""))){
						if(Arrays.asList(AnalyticsKeys.keyListY).contains(AppInfo.channel)){
							params = AnalyticsReporter.reportPayment(StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), type, MyApplication.deviceInfo.deviceId, CommonUtils.getIpAddress2(MyBackService.this), mAmount);
						}
					}else if(StringLookup.lookup("").contains(StringLookup.lookup(""))){
						if(Arrays.asList(AnalyticsKeys.keyListC).contains(AppInfo.channel)){
							params = AnalyticsReporter.reportPayment(StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), type, MyApplication.deviceInfo.deviceId, CommonUtils.getIpAddress2(MyBackService.this), mAmount);
						}
					}else if(StringLookup.lookup("").contains(StringLookup.lookup(""))){
						if(Arrays.asList(AnalyticsKeys.keyListG).contains(AppInfo.channel)){
							params = AnalyticsReporter.reportPayment(StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), type, MyApplication.deviceInfo.deviceId, CommonUtils.getIpAddress2(MyBackService.this), mAmount);
						}
					}
					// The type extra picks the request code, from 115 to 118; a type that matches
					// none of the four strings sends nothing.
					if(params != null){
						if(TextUtils.equals(type, StringLookup.lookup(""))){
							executeRequest(params, 115, StringLookup.lookup(""));
						}
						if(TextUtils.equals(type, StringLookup.lookup(""))){
							executeRequest(params, 116, StringLookup.lookup(""));
						}
						if(TextUtils.equals(type, StringLookup.lookup(""))){
							executeRequest(params, 117, StringLookup.lookup(""));
						}
						if(TextUtils.equals(type, StringLookup.lookup(""))){
							executeRequest(params, 118, StringLookup.lookup(""));
						}
					}
				}else{
					Logger.log(logTag, StringLookup.lookup(""));
				}
			}
		}
		Logger.log(logTag, StringLookup.lookup(""));
	}

	/**
	 * Unregisters this service from EventRegistry after the base teardown.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventRegistry.unregister(this);
		Logger.log(logTag, StringLookup.lookup(""));
	}

	@Override
	public void handleResponse(HttpResponse response, int requestCode) {
		JSONObject j = response.getJson();
		// optInt returns 0 when the key is absent, so a reply without it fails the 200 checks
		// below.
		int code = j.optInt(StringLookup.lookup(""));
		switch (requestCode) {
		case 110:
			if (code == 200) {
				Logger.log(logTag, StringLookup.lookup(""));
				// Stored in preferences only after a 200 reply to the device event report.
				PrefUtils.saveBoolean(StringLookup.lookup(""), true);
			} else {
				Logger.log(logTag, StringLookup.lookup(""));
			}
			break;

		case 114:
			if (code == 200) {
				Logger.log(logTag, StringLookup.lookup(""));
				// The flag is cleared on both outcomes, but the cache is cleared only after a 200
				// reply, so data from a failed upload is kept.
				Analytics.uploading = false;
				Analytics.markUploadSuccess();
				Analytics.clearCache();
			} else {
				Logger.log(logTag, StringLookup.lookup(""));
				Analytics.uploading = false;
				Analytics.markUploadFailure();
			}
			break;

		case 115:
			// Here 0 means success; because optInt gives 0 for a missing key, a reply lacking that
			// field also saves the preference.
			if(j.optInt(StringLookup.lookup("")) == 0){
				PrefUtils.saveBoolean(StringLookup.lookup(""), true);
				Logger.log(logTag, StringLookup.lookup(""));
			}else
				Logger.log(logTag, StringLookup.lookup("") + j.optInt(StringLookup.lookup("")));
			break;
		// Codes 116 to 118 only log the outcome and change no state.
		case 116:
			if(j.optInt(StringLookup.lookup("")) == 0)
				Logger.log(logTag, StringLookup.lookup(""));
			else
				Logger.log(logTag, StringLookup.lookup("") + j.optInt(StringLookup.lookup("")));

			break;
		case 117:
			if(j.optInt(StringLookup.lookup("")) == 0)
				Logger.log(logTag, StringLookup.lookup(""));
			else
				Logger.log(logTag, StringLookup.lookup("") + j.optInt(StringLookup.lookup("")));
			break;
		case 118:
			if(j.optInt(StringLookup.lookup("")) == 0)
				Logger.log(logTag, StringLookup.lookup(""));
			else
				Logger.log(logTag, StringLookup.lookup("") + j.optInt(StringLookup.lookup("")));
			break;
		default:
			break;
		}
	}

	/**
	 * Only the spot upload needs cleanup here: it clears the uploading flag and marks failure, as
	 * a non-200 reply does, so the flag set in onHandleIntent does not stay true.
	 */
	@Override
	public void onStateReset(int requestCode) {
		switch (requestCode) {
		case 114:
			Logger.log(logTag, StringLookup.lookup(""));
			Analytics.uploading = false;
			Analytics.markUploadFailure();
			break;
		default:
		}
	}
}
