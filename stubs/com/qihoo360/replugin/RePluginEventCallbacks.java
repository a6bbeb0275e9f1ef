/*
 * Stand-in for the RePlugin host library's plugin event callbacks (com.qihoo360.replugin), under the member
 * names the app overrides.
 */
package com.qihoo360.replugin;

import android.content.Context;

import com.qihoo360.replugin.model.PluginInfo;

public class RePluginEventCallbacks {

    /** Why an install failed. */
    public enum InstallResult {
        SUCCEED, FILE_NOT_FOUND, VERIFY_SIGN_FAIL
    }

    protected final Context context;

    public RePluginEventCallbacks(Context context) {
        this.context = context;
    }

    /** A plugin was installed. */
    public void a(PluginInfo info) {
    }

    /** Installing the plugin file at path failed. */
    public void a(String path, InstallResult result) {
    }

    /** A plugin activity was asked to start; success tells whether it did. */
    public void a(String plugin, String activity, boolean success) {
    }
}
