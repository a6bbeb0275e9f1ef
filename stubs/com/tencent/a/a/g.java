/*
 * Stand-in for the Tencent location SDK's request (com.tencent.a.a, under the app's names): a() creates one,
 * a(long) sets the interval, a(int) the level of detail.
 */
package com.tencent.a.a;

public class g {

    long interval;
    int level;

    public static g a() {
        return new g();
    }

    public g a(long interval) {
        this.interval = interval;
        return this;
    }

    public g a(int level) {
        this.level = level;
        return this;
    }
}
