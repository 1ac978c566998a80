/*
 * Sends authorized HTTP requests asynchronously against a fixed base URL. The constructor makes
 * the base end in a slash, and post drops one leading slash from the path, so the two join with a
 * single slash.
 */
package app.media;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Callback;

public class HttpClient {
    public OkHttpClient client;
    public String baseUrl;
    public String authorization;

    public HttpClient(String baseUrl, String authorization) {
        // For example, "api" becomes "api/".
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        this.authorization = authorization;
        client = new OkHttpClient.Builder()
                .build();
    }

    public void post(String url, String method, String contentType, RequestBody requestBody, Callback callback) throws java.io.IOException {
        // Only one slash is removed, so "/v1/x" becomes "v1/x" and the URL is "api/v1/x".
        if (url.startsWith("/")) {
            url = url.substring(1);
        }
        Request request = new Request.Builder()
                .url(baseUrl + url)
                .addHeader("Authorization", authorization)
                .addHeader("Content-Type", contentType)
                .method(method, requestBody)
                .build();

        // Returns at once, and the outcome is delivered to the callback.
        client.newCall(request).enqueue(callback);
    }
}
