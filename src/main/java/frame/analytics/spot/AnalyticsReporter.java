/*
 * Builds RequestParams for three kinds of report but does not send any of them; the caller must
 * run the returned object. reportEvent and reportUser turn a JSON payload into the token and share
 * buildRequest, which adds fixed fields plus the AppInfo version and channel and sets
 * SpotRequestBuilder as the handler class. reportPayment instead builds a flat field map with a
 * hashed payment id and a hashed signature string, and sets ParamRequestTask as the handler.
 */
package frame.analytics.spot;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.User;

import frame.analytics.category.AppInfo;
import frame.analytics.category.EnvironmentDetector;
import frame.analytics.spot.request.SpotRequestBuilder;
import frame.d.multipart.RequestParams;
import frame.d.task.ParamRequestTask;
import frame.log.KeyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reporting of new interactions to existing statistics.
 */
public class AnalyticsReporter {
	/**
	 * These two handler classes are set once; buildRequest attaches eventClass, and reportPayment
	 * attaches reportClass.
	 */
	private static final Class eventClass;
	private static final Class reportClass;

	static {
		eventClass = SpotRequestBuilder.class;
		reportClass = ParamRequestTask.class;
	}

    /**
     * address becomes the request target and message the token. Each call builds a new map, so no
     * two requests share field state.
     */
    private static RequestParams buildRequest(String address, String message) {
        RequestParams params = new RequestParams(address);
        Map<String, String> reportFields = new HashMap<String, String>();
        reportFields.put(StringLookup.lookup(""), StringLookup.lookup(""));
        reportFields.put(StringLookup.lookup(""), StringLookup.lookup(""));
        reportFields.put(StringLookup.lookup(""), StringLookup.lookup(""));
        reportFields.put(StringLookup.lookup(""), AppInfo.versionCode);
        reportFields.put(StringLookup.lookup(""), AppInfo.channel);
        
        params.setParams(reportFields);
        params.setToken(message);
        params.setHandlerClass(eventClass);
        return params;
    }

    @Deprecated
    public static RequestParams reportEvent(String message) {
        // If put throws, the exception is only printed, and an empty JSON object is still sent.
        JSONObject newObject = new JSONObject();
        try {
            newObject.put(StringLookup.lookup(""), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(EnvironmentDetector.legacyTagAlt, newObject.toString());
    }

    /**
     * 进行用户访问
     */
    public static RequestParams reportUser(User user, boolean isNewUserFlag, JSONObject startUpFlag) {
        JSONObject envelope = new JSONObject();
        try {
            // With a null user, the envelope leaves out the user id, status, height and new-user
            // flag and carries only the startup object.
            if ((user != null)) {
                envelope.put(StringLookup.lookup(""), user.getUserId());
                envelope.put(StringLookup.lookup(""), user.getStatus());
                envelope.put(StringLookup.lookup(""), user.getHeight());
                // The flag is sent as the number 1 or 0, not as a JSON boolean.
                envelope.put(StringLookup.lookup(""), isNewUserFlag ? 1 : 0);
            }
            // This runs whether or not there is a user. A null startUpFlag makes JSONObject.put
            // remove the key, so the envelope can end up empty.
            envelope.put(StringLookup.lookup(""), startUpFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(EnvironmentDetector.tag, envelope.toString());
    }

    /**
     * 上报付款信息
     */
    public static RequestParams reportPayment(String userid, String typemsg, String appName,
                                              String nickname, String payId, String version, Double price) {
    	// Seconds since the epoch, truncated by integer division; for example, 1700000000999 ms
    	// becomes 1700000000.
    	long tsl = System.currentTimeMillis();
    	long ts = tsl/1000;
    	String timestamp = String.valueOf(ts);// 10位时间戳(秒)
    	// payId must not be null, or toLowerCase throws. Lowercasing first means the hash ignores
    	// letter case.
    	String eid = KeyUtils.hash(payId.toLowerCase());
    	// The signature input joins version, timestamp, hashed id and appName with looked-up
    	// separators, in this fixed order; changing the order changes the hash sent on the next
    	// line.
    	String forMd5 = StringLookup.lookup("") + version
    			+ StringLookup.lookup("") + timestamp + StringLookup.lookup("") + eid
    			+ StringLookup.lookup("") + appName;
    	Map<String, String> payMap = new HashMap<String, String>();

    	// HashMap keeps no insertion order, so the order of these puts does not decide the map's
    	// iteration order.
    	payMap.put(StringLookup.lookup(""), "");
    	payMap.put(StringLookup.lookup(""), userid);
    	payMap.put(StringLookup.lookup(""), eid);
    	payMap.put(StringLookup.lookup(""), timestamp);
    	payMap.put(StringLookup.lookup(""), version);
    	payMap.put(StringLookup.lookup(""), KeyUtils.hash(forMd5));// 加密串
    	payMap.put(StringLookup.lookup(""), StringLookup.lookup(""));
    	payMap.put(StringLookup.lookup(""), typemsg); 
    	payMap.put(StringLookup.lookup(""), StringLookup.lookup(""));
    	payMap.put(StringLookup.lookup(""), nickname);// 昵称
    	// The amount field is added only for a positive price; a null, zero or negative price
    	// leaves it out.
    	if(price != null && price > 0) {
	        // The price is scaled by 10000 and rounded; for example, 12.34 becomes 123400.
	        Double qq = price * 10000.0;
	        int money = (int) Math.round(qq);
	    	payMap.put(StringLookup.lookup(""), String.valueOf(money));// 金额
	    }
		// The address is a looked-up template whose placeholder is replaced by userid; a null
		// userid makes replace throw.
		String uplo = StringLookup.lookup("").replace(StringLookup.lookup(""), userid);

    	RequestParams params = new RequestParams(uplo);
    	params.setParams(payMap);
    	params.setHandlerClass(reportClass);
    	return params;
    }

}
