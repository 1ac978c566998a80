/*
 * An OkHttp callback that pulls a "token" string out of a JSON response body and passes it to
 * successCallback. Network failures, a missing body and unexpected exceptions go to errorCallback;
 * malformed JSON or a missing token goes to successCallback.onError.
 */
package openvidu.capture;

import android.util.Log;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class TokenResponseCallback implements Callback {
    public final OpenViduHttpClient.ApiCallback<String> successCallback;
    public final OpenViduHttpClient.ApiCallback<String> errorCallback;

    public TokenResponseCallback(OpenViduHttpClient.ApiCallback<String> successCallback, OpenViduHttpClient.ApiCallback<String> errorCallback) {
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onFailure(@NotNull Call call, @NotNull IOException e) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(e, "e");
        this.errorCallback.onError(e);
    }

    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        try {
            ResponseBody responseBody = response.body();
            String body;
            // A missing body is raised as an IOException, so the outer catch routes it to
            // errorCallback.
            if (responseBody == null || (body = responseBody.string()) == null) {
                throw new IOException("请求响应为空");
            }

            Log.d("makeApiRequest", "onResponse: responseBody:" + body);

            // The HTTP status is never checked: any body that parses and holds a "token" counts as
            // success. For example, {"token":"abc"} yields "abc".
            try {
                JSONObject result = new JSONObject(body);
                String token = result.getString("token");
                Intrinsics.checkNotNullExpressionValue(token, "result.getString(\"token\")");
                this.successCallback.onSuccess(token);
            } catch (JSONException e) {
                this.successCallback.onError(e);
            }
        } catch (Throwable e) {
            this.errorCallback.onError(e);
        } finally {
            // The response is closed on every path, including when a callback throws.
            response.close();
        }

    }
}
