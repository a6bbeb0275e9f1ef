/*
 * Reads the app name, the version code (as a string) and the channel once, when the class first
 * loads, and keeps them in static finals for the whole process.
 */
package frame.analytics.category;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class AppInfo {

    public static final String appName;
    public static final String versionCode;
    public static final String channel;

    static {
        appName = StringLookup.lookup("");
        versionCode = String.valueOf(MyApplication.getInstance2().getVersionCode());
        channel = MyApplication.getUmengChannel();
    }
}
