/*
 * Stand-in for the Tencent location SDK's listener (com.tencent.a.a, under the app's names).
 */
package com.tencent.a.a;

public interface d {

    /** A fix, or errorCode != 0 with no fix. */
    void a(c location, int errorCode, String reason);

    /** A status change of a location source. */
    void a(String name, int status, String desc);
}
