/*
 * Processes a silent-login response purely by logging, since it holds no callback. On a network
 * failure it logs t's message. A decoded error body produces one log line. An error body that is
 * missing or cannot be decoded falls through to a log built by parseApiErrorOf. A 2xx reply with a
 * body is accepted without any output.
 */
package app.api2

import android.util.Log
import app.api2.WsHttpApi.parseApiErrorOf
import com.sy.westudy.user.bean.LoginResponse
import retrofit2.Call
import retrofit2.Response

class SilentLoginCallback(
    private val parseErrorBody: Boolean,
) :
    retrofit2.Callback<LoginResponse> {
    /**
     * No retry or notification follows; the log entry is the whole effect.
     */
    override fun onFailure(
        call: Call<LoginResponse>,
        t: Throwable
    ) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)

    }

    override fun onResponse(
        call: Call<LoginResponse>,
        response: Response<LoginResponse>
    ) {

        val body = response.body()
        // The empty branch means a successful silent login produces no side effect in this class.
        if (response.isSuccessful && body != null) {
        } else {
            val errorBody = response.errorBody()
            // Error responses may still carry a regular response body
            if (errorBody != null && parseErrorBody) {
                var errorBodyResponse: LoginResponse? = null
                try {
                    val reader = errorBody.charStream()
                    if (reader != null) {
                        // Gson maps the error JSON onto LoginResponse; malformed JSON throws and
                        // is logged by the catch.
                        errorBodyResponse =
                            com.google.gson.Gson().fromJson(reader, LoginResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }

                // Returns early after logging, so the generic error message below is not computed
                // for decodable error bodies.
                if (errorBodyResponse != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorBodyResponse")
                    return
                }
            }

            // Reached for missing, disabled or undecodable error bodies.
            val errorMessage = parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage \n errorBody:$errorBody")
            val t = Throwable(errorMessage)

        }
    }
}
