/*
 * Exercises the GET helper against a loopback server. A 200 reply comes back as text and as parsed
 * JSON, with the method and path as sent. A 500 reply gives a response whose content and JSON are
 * both null. A query parameter value appears in no log line. A client built with true sends
 * nothing and returns null content.
 */
package frame.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import frame.ApacheHttpRunner;
import frame.LoopbackServer;
import frame.d.multipart.HttpResponse;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

@RunWith(ApacheHttpRunner.class)
public class HttpUtilTest {

    @Test
    public void getReturnsTheServersJson() throws Exception {
        try (LoopbackServer server = new LoopbackServer(200, "{\"code\":0,\"name\":\"abc\"}", null)) {
            HttpResponse response = new HttpUtil().doGet(server.url("/user"), null);

            assertEquals("GET", server.method);
            assertEquals("/user", server.path);
            assertEquals("{\"code\":0,\"name\":\"abc\"}", response.getContent());
            assertEquals("abc", response.getJson().optString("name"));
        }
    }

    @Test
    public void serverErrorGivesAnEmptyResponse() throws Exception {
        // Status 500 comes with a body, and that body is dropped rather than returned as content.
        try (LoopbackServer server = new LoopbackServer(500, "oops", null)) {
            HttpResponse response = new HttpUtil().doGet(server.url("/user"), null);

            assertNull(response.getContent());
            assertNull(response.getJson());
        }
    }

    @Test
    public void theQueryWithItsPasswordIsNotWrittenToTheLog() throws Exception {
        try (LoopbackServer server = new LoopbackServer(200, "{}", null)) {
            new HttpUtil().doGet(server.url("/login"), Collections.singletonMap("password", "secret word"));
        }
        // Every line captured by Robolectric's ShadowLog is scanned, so logging the URL or query
        // that carries the value fails the test.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("secret"));
        }
    }

    @Test
    public void offlineSendsNothing() throws Exception {
        try (LoopbackServer server = new LoopbackServer(200, "{}", null)) {
            // With true, HttpUtil opens no connection, and server.method staying null shows that.
            HttpResponse response = new HttpUtil(true).doGet(server.url("/user"), null);

            assertNull(response.getContent());
            assertNull(server.method);
        }
    }
}
