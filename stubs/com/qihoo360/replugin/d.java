/*
 * Stand-in for the RePlugin host library's host callbacks (com.qihoo360.replugin), under the name the app
 * calls it by.
 */
package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

public class d {

    protected final Context context;

    public d(Context context) {
        this.context = context;
    }

    /**
     * Asked when an activity of a plugin that is not installed is to be started. This stand-in runs no plugin
     * code, so nothing is started.
     */
    public boolean a(Context context, String pluginName, Intent intent, int process) {
        return false;
    }
}
