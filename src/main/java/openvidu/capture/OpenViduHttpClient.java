/*
 * Sends authorized HTTP calls to an OpenVidu server through one OkHttp client that the constructor
 * builds with a body-level logging interceptor. setBaseUrl must run before any request, because
 * sendRequest joins baseUrl, which starts as an empty string, with a relative path. createSession
 * and createConnection build JSON bodies and pass them to sendRequest, which enqueues the call and
 * returns at once. Results reach the caller's ApiCallback only through the response callback
 * objects.
 */
package openvidu.capture;

import android.util.Log;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;
import okio.Buffer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OpenViduHttpClient {

    @NotNull
    public final String logTag;

    @Nullable
    public OkHttpClient httpClient;

    @NotNull
    public final String openviduSecret;

    @NotNull
    public String baseUrl;

    /**
     * The secret is stored and later sent unchanged as the whole Authorization header value, so it
     * must already contain any scheme prefix the server expects.
     */
    public OpenViduHttpClient(@NotNull String openviduSecret) {
        this.openviduSecret = openviduSecret;
        this.logTag = "OpenViduCustomHttp";
        this.baseUrl = "";

        try {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            // At BODY level the interceptor logs full request and response bodies, and only the
            // Authorization value is masked in that output.
            logging.redactHeader("Authorization");
            OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(logging);
            this.httpClient = builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final String readBody(RequestBody request) {
        // The fallback text is kept only when writeTo or readUtf8 throws. A null body leaves the
        // buffer empty, so an empty string is returned.
        String result = "cannot read body";

        try {
            Buffer buffer = new Buffer();
            if (request != null) {
                request.writeTo(buffer);
            }

            result = buffer.readUtf8();
        } catch (Exception ignored) {
        }

        return result;
    }

    public static final boolean allowAllHostnames(String hostname, SSLSession session) {
        // The decision is handed entirely to the platform's default hostname verifier, so this
        // accepts exactly the hostnames that verifier accepts.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public final void setBaseUrl(@NotNull String baseUrl) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        // Example: "abc" becomes "abc/", while a value that already ends in a slash is stored
        // unchanged.
        if (!StringsKt.endsWith(baseUrl, "/", false)) {
            baseUrl = baseUrl + "/";
        }
        this.baseUrl = baseUrl;
    }

    public final void sendRequest(@NotNull String url, @NotNull String method, @NotNull String contentType, @NotNull RequestBody body, @NotNull Callback callback) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(contentType, "contentType");
        Intrinsics.checkNotNullParameter(body, "body");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Only one leading slash is dropped. With baseUrl "abc/" and url "/openvidu/api/sessions",
        // the result is "abc/openvidu/api/sessions" and not a doubled slash.
        if (StringsKt.startsWith(url, "/", false)) {
            url = url.substring(1);
            Intrinsics.checkNotNullExpressionValue(url, "this as java.lang.String).substring(startIndex)");
        }

        String body2 = this.readBody(body);
        Log.d(this.logTag, "httpCall: url:" + baseUrl + url + " body:" + body2 + " contentType:" + contentType);
        // An empty baseUrl, the value before setBaseUrl runs, leaves a URL without a scheme, and
        // Request.Builder.url rejects that with IllegalArgumentException.
        Request request = (new Request.Builder()).url(baseUrl + url).addHeader("Authorization", this.openviduSecret).addHeader("Content-Type", contentType).method(method, body).build();
        OkHttpClient client = httpClient;
        Intrinsics.checkNotNull(client);
        Call call = client.newCall(request);

        // enqueue returns at once, and OkHttp calls the callback later on one of its worker
        // threads rather than on the caller's thread.
        call.enqueue(callback);
    }

    public final void createSession(@NotNull String sessionId, @NotNull OpenViduHttpClient.ApiCallback<String> back) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(back, "back");
        String string = "application/json; charset=utf-8";
        String PATH_API_SESSIONS = "/openvidu/api/sessions";
        String body = "{\"customSessionId\": \"" + sessionId + "\"}";
        // The same ApiCallback is passed as both constructor arguments. For sessionId "room1" the
        // body is {"customSessionId": "room1"}.
        this.sendRequest(PATH_API_SESSIONS, "POST", "application/json", RequestBody.Companion.create(MediaType.Companion.parse(string), body), new StringResponseCallback(back, back));
    }

    public final void createConnection(@NotNull String sessionId, @NotNull OpenViduHttpClient.ApiCallback<String> back) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(back, "back");
        String betaString = "application/json; charset=utf-8";
        RequestBody body = RequestBody.Companion.create(MediaType.Companion.parse(betaString), "{}");
        // For sessionId "room1" the request goes to openvidu/api/sessions/room1/connection under
        // baseUrl, and its body is an empty JSON object.
        this.sendRequest("/openvidu/api/sessions/" + sessionId + "/connection", "POST", "application/json", body, new TokenResponseCallback(back, back));
    }

    public abstract static class ApiCallback<T> {
        public abstract void onSuccess(T result);

        public abstract void onError(@NotNull Throwable error);
    }
}
