/*
 * Builds one shared OkHttp client and one Retrofit instance, and creates service proxies from
 * them. getInstance creates the singleton on first use, and its constructor runs init. init builds
 * the client first and then the Retrofit object, so createService works only after init has set
 * service. A network interceptor reads the token and device identifiers from shared preferences on
 * every request and adds fixed app and device headers. When a response comes back with HTTP 401,
 * it clears the stored token and uid and posts a MessageEvent with code 8 on EventBus.
 */
package app.api2;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.http.GsonCodeHandleConverterFactory;
import com.sy.westudy.utils.SharedPreUtil;

import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiClient {
    /**
     * Set once by init and used by every Retrofit call; the null check in init stops a second init
     * call from replacing it.
     */
    public OkHttpClient httpClient;
    public Retrofit service;
    /**
     * Filled on first getInstance call and then returned to every later caller.
     */
    public static ApiClient instance;
    /**
     * The interceptor reads the Build fields directly, not these copies taken at construction.
     */
    public String osRelease = Build.VERSION.RELEASE;
    public int sdkInt = Build.VERSION.SDK_INT;

    public ApiClient() {
        init();
    }

    /**
     * The outer test skips the lock once the instance exists; the inner test, under the class
     * lock, stops two threads that both saw null from each building a client.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public <T> T createService(Class<T> service) {
        // Retrofit's create returns a proxy that turns calls on the annotated interface into HTTP
        // requests through httpClient; it depends on init having set service.
        return this.service.create(service);
    }

    /**
     * Both null guards make repeated calls no-ops; the client must exist first because the
     * Retrofit builder below takes it.
     */
    public final void init() {
        if (httpClient == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BASIC logs only the request line and the response status, time and size, not headers
            // or bodies.
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(1 * 60, TimeUnit.SECONDS)
                    .writeTimeout(1 * 60, TimeUnit.SECONDS)
                    .readTimeout(1 * 60, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .addNetworkInterceptor(new Interceptor() {
                        // As a network interceptor it runs on each actual network attempt, so the
                        // headers it sets are the ones sent on the wire.
                        @Override
                        //auth  设置请求头
                        public Response intercept(Chain chain) throws IOException {
                            // Preferences are read fresh on each request, so a token saved at
                            // login applies to the next call without rebuilding the client.
                            SharedPreferences sp = SharedPreUtil.getInstance().getPrefs();

                            final String oaid = sp.getString("oaid", "");
                            final String imei = sp.getString("imei", "");
                            final String androidId = sp.getString("androidId", "");

                            Request original = chain.request();
                            Request request;

                            // An empty token means not logged in; the else branch then sends the
                            // same app headers but no authorization and none of the three device
                            // ids.
                            String token = sp.getString("token", "");

                            if (!TextUtils.isEmpty(token)) {
                                // header replaces any existing value of that name, while addHeader
                                // appends, so an oaid header already on the request would be sent
                                // twice.
                                request = original.newBuilder()
                                        .header("authorization", token)
                                        .header("version", "3.7.9")
                                        .header("platform", "android")
                                        .header("phone-model", Build.MANUFACTURER + ' ' + Build.MODEL)
                                        .header("app", "demoapp")
                                        .header("android-release", Build.VERSION.RELEASE)
                                        .header("android-sdk-int", String.valueOf(Build.VERSION.SDK_INT))
                                        .addHeader("oaid", oaid)
                                        .addHeader("imei", imei)
                                        .addHeader("androidId", androidId)
                                        .build();
                            } else {
                                request = original.newBuilder()
                                        .header("version", "3.7.9")
                                        .header("platform", "android")
                                        .header("phone-model", Build.MANUFACTURER + ' ' + Build.MODEL)
                                        .header("app", "demoapp")
                                        .header("android-release", Build.VERSION.RELEASE)
                                        .header("android-sdk-int", String.valueOf(Build.VERSION.SDK_INT))
                                        .build();
                            }


                            // proceed sends the request on down the chain, so the status checked
                            // below is the server's real answer.
                            Response response = chain.proceed(request);
                            //401 token 失效，清除登录信息
                            if (response.code() == 401) {
                                // Each removal is its own edit applied in the background; the 401
                                // response is still returned, so the failing call finishes with
                                // that code.
                                sp.edit().remove("token").apply();
                                sp.edit().remove("pOCXx_uid").apply();

                                // 通知 token 已失效
                                EventBus.getDefault().post(new MessageEvent(8));
                            }
                            return response;
                        }
                    }).build();
        }

        if (service == null) {
            // The base URL comes from a system property with a default; Retrofit rejects a base
            // URL without a trailing slash. The callback executor posts to the main looper, so
            // Retrofit callbacks run on the UI thread.
            service = new Retrofit.Builder()
                    .baseUrl(System.getProperty("westudy.api.base", "https://api.demoapp.example/"))
                    .client(httpClient)
                    .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                    .addConverterFactory(GsonCodeHandleConverterFactory.createDefault())
                    .build();
        }
    }

}
