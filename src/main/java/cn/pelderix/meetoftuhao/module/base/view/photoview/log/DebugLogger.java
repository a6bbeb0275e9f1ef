/*
 * Singleton created when the class loads; each log call goes to Log.d under the caller's tag.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.log;

import android.util.Log;

/**
 *   描述：photoview 的调试日志
 */
public class DebugLogger {

    private static final DebugLogger instance = new DebugLogger();

    private DebugLogger() {
    }

    public static DebugLogger getInstance() {
        return instance;
    }

    public void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
