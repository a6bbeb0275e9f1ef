package frame.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import frame.ApacheHttpRunner;
import frame.LoopbackServer;
import frame.d.multipart.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;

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
        try (LoopbackServer server = new LoopbackServer(500, "oops", null)) {
            HttpResponse response = new HttpUtil().doGet(server.url("/user"), null);

            assertNull(response.getContent());
            assertNull(response.getJson());
        }
    }

    @Test
    public void offlineSendsNothing() throws Exception {
        try (LoopbackServer server = new LoopbackServer(200, "{}", null)) {
            HttpResponse response = new HttpUtil(true).doGet(server.url("/user"), null);

            assertNull(response.getContent());
            assertNull(server.method);
        }
    }
}
