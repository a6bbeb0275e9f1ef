/*
 * Stand-in for the Umeng analytics SDK's event API (com.umeng.analytics.MobclickAgent), which no registry
 * serves. The analytics service is not reached from here: events are accepted and dropped.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    /** An event with a duration value. */
    public static void a(Context context, String eventId, Map<String, String> attributes, int value) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Called before the process is killed. */
    public static void c(Context context) {
    }
}
