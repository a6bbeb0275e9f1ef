/*
 * Runs requests through DefaultRequestTask in the background and checks what reaches a listening
 * screen on the main looper. A failed connection must end in exactly one error callback, delivered
 * on the UI thread. A screen unregistered right after it starts a request must get no callback at
 * all. Screen records each callback as a string, and waitFor pumps the Robolectric main looper
 * until the first record appears.
 */
package frame.d.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import frame.ApacheHttpRunner;
import frame.LoopbackServer;
import frame.base.BaseWorker;
import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;
import frame.net.EventRegistry;
import frame.net.RequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ApacheHttpRunner.class)
public class RequestTaskTest {

    /** A screen-side listener that writes down what reaches it. */
    static class Screen implements RequestListener {
        /**
         * Both the callbacks and the test thread touch these fields, so the list is synchronized
         * and the flag is volatile.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        volatile boolean mainThread;

        @Override
        public void onMessage(BaseWorker worker, String message) {
            // Worker messages are not recorded here; they go back to EventRegistry with this
            // screen as the target.
            EventRegistry.dispatchWorkerMessage(this, worker, message);
        }

        @Override
        public void onError(int requestId) {
            mainThread = Looper.myLooper() == Looper.getMainLooper();
            calls.add("error " + requestId);
        }

        @Override
        public void onResponse(HttpResponse response, int requestId) {
            calls.add("response " + requestId);
        }

        @Override
        public void onStart(int requestId) {
            calls.add("start " + requestId);
        }

        @Override
        public void onResponseReady(HttpResponse response, int requestId) {
            calls.add("ready " + requestId);
        }

        @Override
        public void onProgress(int requestId) {
            calls.add("progress " + requestId);
        }
    }

    private static void waitFor(Screen screen) throws InterruptedException {
        // The loop stops at the first recorded callback, so later callbacks are not awaited.
        // Idling the shadow main looper each round runs the callbacks posted to it, which
        // Robolectric otherwise holds back.
        for (int i = 0; i < 800 && screen.calls.isEmpty(); i++) { // up to 20 s on a busy machine
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void failedHttpReachesTheScreensErrorCallbackOnTheUiThread() throws Exception {
        String url;
        // The server is closed before the request is made, so the URL points at a port where
        // nothing listens and the request fails.
        try (LoopbackServer server = new LoopbackServer(200, "{}", null)) {
            url = server.url("/gone");
        }
        RequestParams params = new RequestParams(url);
        params.setHandlerClass(DefaultRequestTask.class);
        Screen screen = new Screen();

        params.execute(screen, 42);
        waitFor(screen);

        // There is exactly one entry, so no start, progress or response callback comes before the
        // error.
        assertEquals(Collections.singletonList("error 42"), screen.calls);
        assertEquals(true, screen.mainThread);
    }

    @Test
    public void aClosedScreenHearsNothing() throws Exception {
        try (LoopbackServer server = new LoopbackServer(200, "{\"code\":0}", null)) {
            RequestParams params = new RequestParams(server.url("/late"));
            params.setHandlerClass(DefaultRequestTask.class);
            Screen screen = new Screen();

            params.execute(screen, 7);
            // The screen is unregistered straight after execute, before the background request can
            // finish. The fixed 800 ms sleep gives any late callback time to be posted before the
            // looper is idled.
            EventRegistry.unregister(screen);
            Thread.sleep(800);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(Collections.emptyList(), screen.calls);
        }
    }
}
