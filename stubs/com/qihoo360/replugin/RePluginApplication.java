/*
 * Stand-in for the RePlugin host library's Application base class (com.qihoo360.replugin), which no
 * registry serves. It builds the host's config (A()) and callbacks (B()) at start and hands them to RePlugin.
 */
package com.qihoo360.replugin;

import android.app.Application;

public class RePluginApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RePlugin.setup(A(), B());
    }

    /** The host's plugin configuration. */
    protected f A() {
        return new f();
    }

    /** The host's callbacks. */
    protected d B() {
        return new d(this);
    }
}
