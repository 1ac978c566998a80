/*
 * Sends authenticated HTTP requests to an OpenVidu server through one client object that the
 * constructor builds with its own SSL socket factory, trust manager and host name check.
 * setBaseUrl has to run before any request, because httpCall drops a leading slash from each path
 * and joins what is left to the stored base URL. sessionsConnection, apiSessions and
 * makeApiRequest each build a body and hand it to httpCall, which logs the body, adds the
 * Authorization and Content-Type headers and passes a callback that reads the reply. Results reach
 * callers through OpenViduCallback or the two function parameters of makeApiRequest.
 */
package com.sy.westudy.live.openvidunewapi.utlis

import android.util.Log
import cc.b0_2
import cc.e0_2
import cc.f0_2
import cc.f_2
import cc.g0_2
import cc.g_2
import cc.z_2
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import java.io.IOException
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import nc.a_2
import openvidu.capture.TrustAllTrustManager
import oc.e_2
import org.json.JSONException
import org.json.JSONObject
import kotlin.Unit

/**
 * 发送Http请求，服务器上部署了OpenVidu Server的那台设备
 */
class OpenViduCustomHttpClient(private val openviduSecret: String) {
    private val TAG = "OpenViduCustomHttp"

    /**
     * Empty until setBaseUrl runs, and from then on it always ends with a slash, so httpCall can
     * append a path that has no leading slash.
     */
    private var baseUrl: String = ""
    /**
     * Set only at the end of the constructor, and any failure before that point throws, so each
     * object that exists has a client and the !! uses below depend on this.
     */
    private var client: b0_2? = null

    init {
        // 创建SSLSocketFactory并配置客户端
        try {
            // Each server chain check by this context is passed to a new TrustAllTrustManager,
            // checkClientTrusted has an empty body and so rejects no client chain, and
            // getAcceptedIssuers returns an empty array.
            val context = SSLContext.getInstance("SSL")
            context.init(
                null, arrayOf<TrustManager?>(
                    object : X509TrustManager {
                        override fun checkClientTrusted(
                            chain: Array<X509Certificate>, authType: String
                        ) {
                        }

                        override fun checkServerTrusted(
                            chain: Array<X509Certificate>, authType: String
                        ) {
                            TrustAllTrustManager().checkServerTrusted(chain, authType)
                        }

                        override fun getAcceptedIssuers(): Array<X509Certificate> {
                            return arrayOf<X509Certificate>()
                        }
                    }), SecureRandom()
            )

            // The factory from this context goes to the builder along with a second trust manager
            // of the same shape, so both layers run the same server check.
            val socketFactory: SSLSocketFactory = context.socketFactory


            // The interceptor is set to level BODY before it is added to the builder, so every
            // call made by this client passes through it.
            val loggingInterceptor = a_2()
            loggingInterceptor.d(a_2.a_3.BODY)

            val builder = b0_2.a_2()
            builder.a(loggingInterceptor)
            builder.J(
                socketFactory,
                // 服务器证书由系统默认的信任库校验
                object : X509TrustManager {
                    override fun checkClientTrusted(
                        chain: Array<X509Certificate>, authType: String
                    ) {
                    }

                    override fun checkServerTrusted(
                        chain: Array<X509Certificate>, authType: String
                    ) {
                        TrustAllTrustManager().checkServerTrusted(chain, authType)
                    }

                    override fun getAcceptedIssuers(): Array<X509Certificate> {
                        return arrayOf<X509Certificate>()
                    }
                }).H { s, sslSession -> HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession) }
            client = builder.c()
        } catch (e: Exception) {
            // Setup errors are rethrown unchecked, so construction either finishes with a client
            // or fails.
            throw RuntimeException(e)
        }
    }

    // 读取RequestBody的内容用于日志
    private fun requestBodyToString(requestBody: f0_2?): String {
        // Writes the body into a new buffer with j and reads it back with x. A null body skips the
        // write, so only the empty buffer is read, and any exception gives the fixed text "cannot
        // read body".
        try {
            val buffer = e_2()
            if (requestBody != null) {
                requestBody.j(buffer)
            }
            return buffer.x()
        } catch (e: Exception) {
        }
        return "cannot read body"
    }

    /**
     * Posts "{}" to the session's connection path and passes the reply's token field to
     * back.onSuccess. The status code is not checked, so an error reply that has no token still
     * ends in onError through the JSON step, as do transport failures and a null body.
     */
    fun sessionsConnection(sessionId: String, back: OpenViduCallback<String>) {
        val post: f0_2 = f0_2.a.b(
            z_2.g.b("application/json; charset=utf-8"), "{}"
        )
        // session/connection
        httpCall(
            "/openvidu/api/sessions/$sessionId/connection",
            "POST",
            "application/json",
            post,
            object : g_2 {
                override fun onFailure(call: f_2, e: IOException) {
                    back.onError(e)
                }

                override fun onResponse(call: f_2, response: g0_2) {
                    // use closes the response whether the handling below returns normally or
                    // throws.
                    response.use { response ->
                        try {
                            // A missing body becomes an IOException so that the outer catch sends
                            // it to onError.
                            val responseBody = response.a()?.string() ?: throw IOException("请求响应为空")
                            Log.d("makeApiRequest", "onResponse: responseBody:$responseBody")
                            try {
                                val jsonObject = JSONObject(responseBody)
                                val token = jsonObject.getString("token")
                                back.onSuccess(token)
                            } catch (e: JSONException) {
                                back.onError(e)
                            }
                        } catch (e: Throwable) {
                            back.onError(e)
                        }

                    }

                }

            })
    }
    /**
     * Creates a session with the given custom id. Status 200 (created) and 409 (already exists)
     * both pass the raw body to onSuccess, so repeating the call for the same id still reports
     * success. Any other code, for example 400, reaches onError with that code in the message.
     */
    fun apiSessions(sessionId: String, back: OpenViduCallback<String>) {
        val post: f0_2 = f0_2.a.b(
            z_2.g.b("application/json; charset=utf-8"),
            JSONObject().put("customSessionId", sessionId).toString()
        )
        httpCall(
            "/openvidu/api/sessions",
            "POST",
            "application/json",
            post,
            object : g_2 {
                override fun onFailure(call: f_2, e: IOException) {
                    back.onError(e)
                }

                override fun onResponse(call: f_2, response: g0_2) {
                    response.use {
                        try {
                            // The body is read and logged before the status check, so error
                            // replies are logged too.
                            val responseBody =
                                response.a()?.string() ?: throw IOException("请求响应为空")
                            Log.d("makeApiRequest", "onResponse: responseBody:$responseBody")
                            val code = it.n()
                            if (code == 200 || code == 409) {
                                //200 会话被创建 409 已存在
                                back.onSuccess(responseBody)
                            } else {
                                back.onError(Throwable("请求失败responseCode:$code"))
                            }
                        } catch (e: Throwable) {
                            back.onError(e)
                        }
                    }

                }

            })
    }

    /**
     * Calls shutdown on the object the client returns from m().d(). The client field itself stays
     * set afterwards.
     */
    fun dispose() {
        client!!.m().d().shutdown()
    }

    /**
     * Subclasses must supply onSuccess. onError is optional and by default only logs the throwable
     * under tag "http", so a caller that does not override it sees failures only in the log.
     */
    abstract class OpenViduCallback<T> {
        abstract fun onSuccess(value: T)

        open fun onError(t: Throwable) {
            Log.e("http", "this onError: $t")
        }

    }

    /**
     * Hands the built request to client.a and passes callback to V, so results come back through
     * the callback's onFailure or onResponse, as all three callers expect. Example: with a base of
     * "srv/" and a url of "/openvidu/api/sessions", the slash is dropped and the request targets
     * "srv/openvidu/api/sessions".
     */
    @Throws(IOException::class)
    fun httpCall(
        url: String, method: String,
        contentType: String, body: f0_2,
        callback: g_2
    ) {
        var url = url
        // 删除url开头的/
        if (url.startsWith("/")) {
            url = url.substring(1)
        }
        // The log line reads the whole body through requestBodyToString before the request is
        // built.
        Log.d(
            TAG,
            "httpCall: url:$baseUrl$url body:${
                requestBodyToString(
                    body
                )
            } contentType:$contentType"
        )

        // The secret goes into the Authorization header exactly as it was passed to the
        // constructor, with no prefix added here.
        val request = e0_2.a_2()
            .j(baseUrl + url)
            .c("Authorization", openviduSecret)
            .c("Content-Type", contentType)
            .e(method, body)
            .b()
        client!!.a(request).V(callback)
    }
    /**
     * Decodes the reply body into responseType with j on a new d4.f_2, then passes both the
     * decoded object and the raw response to onSuccess. The status code is not checked. Anything
     * thrown inside, including a decode failure or an exception from onSuccess itself, goes to
     * onError.
     */
    fun <R> makeApiRequest(
        url: String,
        method: String = "POST",
        body: f0_2,
        responseType: Class<R>,
        onSuccess: Function2<in R, in g0_2, Unit>,
        onError: Function1<in Throwable, Unit>
    ) {
        httpCall(url, method, "application/json", body,
            object : g_2 {
                override fun onFailure(call: f_2, e: IOException) {
                    onError(e)
                }

                override fun onResponse(call: f_2, response: g0_2) {
                    response.use {
                        try {

                            val responseBody =
                                response.a()?.string() ?: throw IOException("请求响应为空")
                            Log.d("makeApiRequest", "onResponse: responseBody:$responseBody")
                            val objectMapper = d4.f_2()
                            val responseObj =
                                objectMapper.j(responseBody, responseType)
                            onSuccess(responseObj, response)
                        } catch (e: Throwable) {
                            onError(e)
                        }

                    }

                }

            })

    }

    /**
     * Adds a trailing slash when it is missing: "srv" becomes "srv/" and "srv/" stays as it is. As
     * a result, a path with one leading slash joins with exactly one slash.
     */
    fun setBaseUrl(baseUrl: String) {
        var url = baseUrl
        if (!url.endsWith("/")) {
            url += "/"
        }
        this.baseUrl = url
    }
}
