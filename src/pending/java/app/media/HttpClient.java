package app.media;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import uc.a0_2;
import uc.d0_2;
import uc.e0_2;
import uc.g_2;

public class HttpClient {
    public a0_2 client;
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
            client = new a0_2.a_2()
                    .J(sslSocketFactory, new X509TrustManager() {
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
                    .H(new HostnameVerifier() {
                        @Override
                        public boolean verify(String s, SSLSession sslSession) {
                            return true;
                        }
                    })
                    .c();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void post(String url, String method, String contentType, e0_2 requestBody, g_2 callback){
        if (url.startsWith("/")) {
            url = url.substring(1);
        }
        d0_2 request = new d0_2.a_2()
                .i(baseUrl + url)
                .c("Authorization", authorization)
                .c("Content-Type", contentType)
                .e(method, requestBody)
                .b();

        client.a(request).e(callback);
    }
}
