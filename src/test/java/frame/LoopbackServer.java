/*
 * Starts a JDK HttpServer on a free loopback port when constructed. One handler serves every path:
 * it records each request into the public fields and replies with the fixed status and body. Tests
 * build URLs with url(), read the fields after the client returns, and close the server through
 * try-with-resources.
 */
package frame;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A one-path HTTP server on 127.0.0.1 that answers with a fixed status and body and keeps the last request.
 */
public class LoopbackServer implements AutoCloseable {

    private final HttpServer server;
    /**
     * These fields are written on the server's handler thread and read on the test thread, hence
     * volatile. Each new request overwrites the previous values.
     */
    public volatile String method;
    public volatile String path;
    public volatile String body;
    public volatile String header;

    public LoopbackServer(final int status, final String response, final String headerName) throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context "/" matches every path, so this single handler answers all requests.
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().toString();
            // Passing a null headerName turns header capture off.
            header = headerName == null ? null : exchange.getRequestHeaders().getFirst(headerName);
            body = read(exchange.getRequestBody());
            // Any path starting with /late gets its reply 300 ms later.
            if (path.startsWith("/late")) {
                try {
                    Thread.sleep(300); // answers after the screen has gone
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent as the content length, so a body with multi-byte UTF-8
            // characters still matches.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
        // A delay of 0 stops the server at once, with no grace period for open exchanges.
        server.stop(0);
    }
}
