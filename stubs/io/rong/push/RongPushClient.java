/*
 * Stand-in for RongCloud's io.rong.push.RongPushClient (the push service no registry serves):
 * registration with the vendors' push services is accepted and does nothing.
 */
package io.rong.push;

import android.content.Context;

public class RongPushClient {

    public enum ConversationType {
        NONE
    }

    public static void registerMiPush(Context context, String appId, String appKey) {
    }

    public static void registerHWPush(Context context) {
    }
}
