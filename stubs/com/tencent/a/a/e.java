/*
 * Stand-in for the Tencent location SDK's manager (com.tencent.a.a, under the app's names), which no registry
 * serves. There is no location service here: a request is answered, on the main thread, with no fix and
 * ERROR_NO_SERVICE, through the listener's error path, until the listener is removed.
 */
package com.tencent.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class e {

    public static final int ERROR_NO_SERVICE = 4;

    private static e instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<d> listeners = new HashSet<d>();

    public static synchronized e a(Context context) {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    /** Requests fixes for listener; 0 when the request is taken. */
    public int a(g request, final d listener) {
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.a((c) null, ERROR_NO_SERVICE, "no location service");
                }
            }
        });
        return 0;
    }

    /** Removes the listener's requests. */
    public void a(d listener) {
        listeners.remove(listener);
    }
}
