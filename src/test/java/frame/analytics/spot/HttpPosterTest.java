/*
 * Checks the report poster against a local loopback server. One test posts bytes with a custom
 * header and reads the JSON reply. The other shows that a text post which cannot be encoded never
 * reaches the server and returns a response with null content.
 */
package frame.analytics.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import frame.ApacheHttpRunner;
import frame.LoopbackServer;
import frame.d.multipart.HttpResponse;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ApacheHttpRunner.class)
public class HttpPosterTest {

    @Test
    public void postsTheReportAndReadsTheReply() throws Exception {
        // The third argument names the request header whose value the server keeps in
        // server.header, so the X-Channel value sent below can be checked.
        try (LoopbackServer server = new LoopbackServer(200, "{\"code\":200}", "X-Channel")) {
            HttpResponse response = new HttpPoster().postBytes(server.url("/spot"),
                    Collections.singletonMap("X-Channel", "c1"),
                    "{\"uid\":7}".getBytes(StandardCharsets.UTF_8), "application/json");

            assertEquals("POST", server.method);
            assertEquals("{\"uid\":7}", server.body);
            assertEquals("c1", server.header);
            assertEquals(200, response.getJson().optInt("code"));
        }
    }

    /** The report text is encoded with the hidden charset name "", which Java refuses: nothing is sent. */
    @Test
    public void textWithTheHiddenCharsetIsNotSent() throws Exception {
        try (LoopbackServer server = new LoopbackServer(200, "{\"code\":200}", null)) {
            HttpResponse response = new HttpPoster().postText(server.url("/spot"), null, "{}", "application/json");

            assertNull(response.getContent());
            // A null method means the server received no request at all.
            assertNull(server.method);
        }
    }
}
