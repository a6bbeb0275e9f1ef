/*
 * Reports whether the device has an active network that is available, using the
 * ConnectivityManager obtained from the given context.
 */
package cn.pelderix.meetoftuhao.h;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.pelderix.meetoftuhao.StringLookup;

public class NetworkUtil {
    private static ConnectivityManager connectivityManager;

    public static boolean isNetworkAvailable(Context context) {
        connectivityManager = (ConnectivityManager) context
                .getSystemService(StringLookup.lookup(""));
        // No active network gives false rather than a null dereference; otherwise the result is
        // that network's isAvailable.
        return connectivityManager.getActiveNetworkInfo() != null ? connectivityManager.getActiveNetworkInfo().isAvailable() : false;
    }
}
