/*
 * Runs HttpClient.post against a JDK HttpServer on a free loopback port and checks both sides of
 * one exchange. The server handler records the method, path, Authorization header and body into
 * seen, then answers a fixed JSON body. The client callback completes reply with the response body
 * or with the failure. Both futures are awaited for at most 10 s, so a hung call fails the test
 * instead of blocking it.
 */
package app.media;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The legacy engine's call to the media server that opens a session (RtcEngineOpenViduAdaptorImpl.getToken). */
public class HttpClientTest {
    private HttpServer server;
    /**
     * Completed by the first request the handler sees; complete ignores any later value.
     */
    private final CompletableFuture<String> seen = new CompletableFuture<>();

    @Before
    public void start() throws IOException {
        // Port 0 lets the system choose a free port, which the test reads back through
        // getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request body is read in full before the reply is sent.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            seen.complete(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + exchange.getRequestHeaders().getFirst("Authorization") + " " + body);
            byte[] reply = "{\"id\":\"room-1\"}".getBytes(StandardCharsets.UTF_8);
            // The length given is the byte count of the UTF-8 reply.
            exchange.sendResponseHeaders(200, reply.length);
            // Closing the response body stream ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void postsToThePathUnderTheBaseUrlWithTheAuthorization() throws Exception {
        // The base URL is given without a trailing slash and the path with a leading one: they
        // join with exactly one slash.
        HttpClient client = new HttpClient("http://127.0.0.1:" + server.getAddress().getPort(), "Basic abc");
        CompletableFuture<String> reply = new CompletableFuture<>();
        // The second argument is the method as a string; the handler is expected to see POST.
        client.post("/openvidu/api/sessions", "POST", "application/json",
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"customSessionId\": \"7\"}"),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failure makes reply.get throw an ExecutionException, so the test fails
                        // with the I/O error as its cause.
                        reply.completeExceptionally(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        reply.complete(response.body().string());
                    }
                });

        assertEquals("{\"id\":\"room-1\"}", reply.get(10, TimeUnit.SECONDS));
        // The expected string is the method, path, Authorization value and body, joined by single
        // spaces in the handler's order.
        assertEquals("POST /openvidu/api/sessions Basic abc {\"customSessionId\": \"7\"}", seen.get(10, TimeUnit.SECONDS));
    }
}
