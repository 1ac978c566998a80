/*
 * Sends asynchronous HTTP requests to paths under one base URL, each with a fixed Authorization
 * header. The constructor normalises the base URL and builds one shared OkHttpClient. post joins
 * the base and the path, sets the headers, method and body, and enqueues the call, so the outcome
 * arrives on the supplied Callback instead of being returned.
 */
package app.media;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Callback;

public class HttpClient {
    public OkHttpClient client;
    public String baseUrl;
    public String authorization;

    public HttpClient(String baseUrl, String authorization) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        this.authorization = authorization;
        try {
            // 创建一个信任所有证书的TrustManager
            final X509TrustManager trustAllCertsManager = new X509TrustManager() {
                @Override
                public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return null;
                }
            };
            TrustManager[] trustAllCerts = new TrustManager[]{trustAllCertsManager};
            // 安装所有信任的证书
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            client = new OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactory, new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType) {
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType) {
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                    })
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String s, SSLSession sslSession) {
                            return true;
                        }
                    })
                    .build();
        } catch (Exception e) {
            // Any setup failure aborts construction with an unchecked exception, so an instance
            // never exists with a null client.
            throw new RuntimeException(e);
        }
    }

    public void post(String url, String method, String contentType, RequestBody requestBody, Callback callback) throws java.io.IOException {
        if (url.startsWith("/")) {
            url = url.substring(1);
        }
        // The method string and body are handed straight to OkHttp, which rejects pairs it
        // considers invalid, such as GET with a body. The authorization and contentType values
        // must be non-null to be accepted as headers.
        Request request = new Request.Builder()
                .url(baseUrl + url)
                .addHeader("Authorization", authorization)
                .addHeader("Content-Type", contentType)
                .method(method, requestBody)
                .build();

        // enqueue returns at once; network and I/O errors are reported through the callback's
        // onFailure, not thrown from this method.
        client.newCall(request).enqueue(callback);
    }
}
