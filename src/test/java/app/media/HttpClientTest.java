/*
 * Checks HttpClient.post against local servers from the JDK's com.sun.net.httpserver package.
 * Before each test a plain HTTP server starts on a free loopback port, and after each test it is
 * stopped. It records the method, path, Authorization header and body of the first request into
 * seen, and answers with a fixed JSON body. The first test compares what each side got. The second
 * builds an HTTPS server with a freshly made self-signed certificate and expects the handshake to
 * fail before any request arrives. Results cross from server and OkHttp callback threads to the
 * test thread through CompletableFutures, each read with a ten-second limit.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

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
     * complete has no effect once the future is done, so this keeps what the first request sent.
     */
    private final CompletableFuture<String> seen = new CompletableFuture<>();

    @Before
    public void start() throws IOException {
        // Port 0 picks a free port, read back with getAddress; backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Joins method, path, header and body with single spaces, so the test compares one
            // string.
            seen.complete(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + exchange.getRequestHeaders().getFirst("Authorization") + " " + body);
            byte[] reply = "{\"id\":\"room-1\"}".getBytes(StandardCharsets.UTF_8);
            // The length given is the exact byte count of the reply, so the client reads the whole
            // body.
            exchange.sendResponseHeaders(200, reply.length);
            // Closing the response stream ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void postsToThePathUnderTheBaseUrlWithTheAuthorization() throws Exception {
        // The base URL is given without a trailing slash and the path with a leading one: they
        // join with exactly one slash.
        HttpClient client = new HttpClient("http://127.0.0.1:" + server.getAddress().getPort(), "Basic abc");
        CompletableFuture<String> reply = new CompletableFuture<>();
        client.post("/openvidu/api/sessions", "POST", "application/json",
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"customSessionId\": \"7\"}"),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        reply.completeExceptionally(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // body().string() reads the whole body as text.
                        reply.complete(response.body().string());
                    }
                });

        assertEquals("{\"id\":\"room-1\"}", reply.get(10, TimeUnit.SECONDS));
        // The Authorization value given to the constructor arrives unchanged, as does the body.
        assertEquals("POST /openvidu/api/sessions Basic abc {\"customSessionId\": \"7\"}", seen.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void refusesAServerWhoseCertificateNoAuthorityIssued() throws Exception {
        // A media server with a self-signed certificate for its own address: the call fails in
        // the handshake and the authorization never reaches it.
        File store = new File(System.getProperty("java.io.tmpdir"), "media-" + System.nanoTime() + ".p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "media",
                "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2")
                .redirectErrorStream(true).start();
        // Reading the merged output to its end keeps keytool from blocking on a full pipe before
        // waitFor.
        keytool.getInputStream().readAllBytes();
        // Exit code 0 shows the keystore was written.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        // The file can go once loaded; the key stays in memory.
        store.delete();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // No trust managers or random source are given: the server needs only its own key.
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        CompletableFuture<String> reached = new CompletableFuture<>();
        secure.createContext("/", exchange -> {
            reached.complete(exchange.getRequestHeaders().getFirst("Authorization"));
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        secure.start();
        try {
            HttpClient client = new HttpClient("https://127.0.0.1:" + secure.getAddress().getPort(), "Basic abc");
            CompletableFuture<Integer> reply = new CompletableFuture<>();
            client.post("/openvidu/api/sessions", "POST", "application/json",
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}"),
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            reply.completeExceptionally(e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            reply.complete(response.code());
                        }
                    });
            try {
                reply.get(10, TimeUnit.SECONDS);
                // Reaching this line means the call got a response, which fails the test.
                fail("the call went through to an untrusted server");
            } catch (ExecutionException e) {
                // The cause is the assertion message, so a failure shows what error came instead.
                assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof SSLHandshakeException);
            }
            // The handler never ran, so the Authorization header never reached the server.
            assertFalse(reached.isDone());
        } finally {
            // The server stops even when an assertion fails.
            secure.stop(0);
        }
    }
}
