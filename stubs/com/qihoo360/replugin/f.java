/*
 * Stand-in for the RePlugin host library's configuration class (com.qihoo360.replugin), under the name the
 * app calls it by. It holds the signature-check switch and the event callbacks.
 */
package com.qihoo360.replugin;

public class f {

    boolean verifySign;
    RePluginEventCallbacks eventCallbacks;

    /** Whether installed plugins must carry one of the host's certificate signatures. */
    public f a(boolean verifySign) {
        this.verifySign = verifySign;
        return this;
    }

    /** The callbacks told of plugin events. */
    public f a(RePluginEventCallbacks callbacks) {
        this.eventCallbacks = callbacks;
        return this;
    }
}
