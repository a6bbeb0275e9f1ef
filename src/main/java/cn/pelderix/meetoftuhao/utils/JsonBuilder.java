/*
 * Static builders that each fill a fresh org.json JSONObject under looked-up key strings and
 * return its serialized text. The methods share no state. Each one catches JSONException from put,
 * prints it, and still returns whatever had been added, so a failure yields a partial object
 * rather than an exception.
 */
package cn.pelderix.meetoftuhao.utils;

import cn.pelderix.meetoftuhao.StringLookup;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {

    /**
     * The last key always gets 0 regardless of input. A null name or content leaves its key out,
     * because Android's put with a null value removes the mapping.
     */
    public static String buildRecordJson(String type, long id, int rank, String name, String content, int flags) {
        JSONObject json = new JSONObject();
        try {
            json.put( StringLookup.lookup(""), type);
            json.put( StringLookup.lookup(""), id);
            json.put( StringLookup.lookup(""), rank);
            json.put( StringLookup.lookup(""), name);
            json.put( StringLookup.lookup(""), content);
            json.put( StringLookup.lookup(""), flags);
            json.put( StringLookup.lookup(""), 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String buildRequestJson(String userType, long targetId, long roomId, long nowTime, String status) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringLookup.lookup(""), userType);
            json.put(StringLookup.lookup(""), targetId);
            // roomId is added only when it is non-zero, so receivers see the key absent rather
            // than 0.
            if (roomId != 0) {
                json.put(StringLookup.lookup(""), roomId);
            }
            json.put(StringLookup.lookup(""), nowTime);
            // The last two entries hold fixed looked-up values rather than parameters.
            json.put(StringLookup.lookup(""), StringLookup.lookup(""));
            json.put(StringLookup.lookup(""), StringLookup.lookup(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String buildPairJson(String str1, long id, long str2) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringLookup.lookup(""), str1);
            json.put(StringLookup.lookup(""), id);
            // str2 is a long, so it is stored as a JSON number, not a string.
            json.put(StringLookup.lookup(""), str2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String buildSingleJson(String text) {
        JSONObject json = new JSONObject();
        try {
            // A one-entry object results; a null text yields an empty object, since put with null
            // removes the key.
            json.put(StringLookup.lookup(""), text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String buildTextJson(String text) {
        JSONObject json = new JSONObject();
        try {
            // Same shape as buildSingleJson but under its own looked-up key; a null text likewise
            // gives an empty object.
            json.put(StringLookup.lookup(""), text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String buildDetailJson(int code, long id, String origin, int count, int duration,
                                         String userType, String remark, long channelId, String targetId, int width,
                                         int quality, String desc, String imageUrl, int height) {
        JSONObject json = new JSONObject();
        try {
            // Each of the fourteen arguments is stored under its own looked-up key. Numeric
            // arguments become JSON numbers, and null string arguments leave their keys out.
            json.put(StringLookup.lookup(""), code);
            json.put(StringLookup.lookup(""), id);
            json.put(StringLookup.lookup(""), origin);
            json.put(StringLookup.lookup(""), count);
            json.put(StringLookup.lookup(""), duration);
            json.put(StringLookup.lookup(""), userType);
            json.put(StringLookup.lookup(""), remark);
            json.put(StringLookup.lookup(""), channelId);
            json.put(StringLookup.lookup(""), targetId);
            json.put(StringLookup.lookup(""), width);
            json.put(StringLookup.lookup(""), quality);
            json.put(StringLookup.lookup(""), desc);
            json.put(StringLookup.lookup(""), imageUrl);
            json.put(StringLookup.lookup(""), height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
