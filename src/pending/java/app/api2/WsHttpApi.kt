package app.api2

import android.util.Log
import com.sy.westudy.user.bean.SetPasswordBean
import com.sy.westudy.user.bean.AdIsShowData
import com.sy.westudy.user.bean.AdIsShowResponse
import com.sy.westudy.learntime.bean.LearnContentResponse
import com.sy.westudy.group.bean.GroupJoinApplyData
import com.sy.westudy.group.bean.PendingJoinRequests
import com.sy.westudy.group.bean.BaseStringResponse
import com.sy.westudy.user.bean.SignInRecordData
import com.sy.westudy.user.bean.SignInRecordResponse
import com.sy.westudy.user.bean.LearnDurationRankData
import com.sy.westudy.user.bean.LearnDurationRankResponse
import com.sy.westudy.user.bean.MinorsModeEnableResponse
import h4.f_2
import retrofit2.Call
import retrofit2.Response

/**
 * Each class here adapts a Retrofit response to a pair of callbacks. Every response ends in
 * exactly one call: onSuccess or onError on successCallback, or onError on errorCallback.
 */
object WsHttpApi {

    /**
     * The whole body goes to onSuccess with no code check, so the receiver must read the result
     * fields itself. With parseErrorBody set, this includes bodies recovered from non-2xx
     * responses.
     */
    class SetPasswordCallback internal constructor(
        private val parseErrorBody: Boolean,
        private val successCallback: Callback<SetPasswordBean>,
        private val errorCallback: Callback<SetPasswordBean>
    ) : app.api2.Callback<SetPasswordBean> {

        override fun onFailure(call: Call<SetPasswordBean>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            // The throwable t is only logged. errorCallback gets newThrowable(), so a network
            // failure and an unreadable HTTP error look the same to the caller.
            errorCallback.onError(newThrowable())
        }

        override fun onResponse(
            call: Call<SetPasswordBean>,
            response: Response<SetPasswordBean>
        ) {
            val body = response.body()

            // Both a 2xx status and a non-null body are needed. A 2xx response with an empty body
            // falls into the error branch.
            if (response.isSuccessful && body != null) {
                // 正常返回
                successCallback.onSuccess(body)
            } else {
                // 错误情况下
                val errorBody = response.errorBody()

                // The error body is only converted when parseErrorBody is true. With false, every
                // non-2xx response ends at errorCallback.
                if (errorBody != null && parseErrorBody) {
                    // 解析 errorBody 为 SetPasswordBean 类型
                    val parsedBody = try {
                        // Reading the stream consumes the error body, so its content can be read
                        // only once.
                        val reader = errorBody.charStream()
                        if (reader != null) {
                            f_2().g(reader, SetPasswordBean::class.java)
                        } else null
                    } catch (e: Exception) {
                        // Any exception while reading or converting is swallowed and treated as no
                        // parsed body, which falls through to errorCallback.
                        Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                        null
                    }

                    if (parsedBody != null) {
                        // 解析 errorBody 成功，统一使用 onSuccess 处理
                        Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedBody")
                        // A parsed error body is delivered as success, so onSuccess can receive
                        // server error payloads from non-2xx responses.
                        successCallback.onSuccess(parsedBody)
                        // Without this return, errorCallback below would also fire for the same
                        // response.
                        return
                    }
                }
                // 解析失败或者 errorBody 为空
                val msg = parseApiErrorOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
                // This is reached when errorBody is null, parseErrorBody is false, reading threw,
                // or conversion gave null.
                errorCallback.onError(newThrowable())
            }
        }
    }

    /**
     * Success needs code == 0 and non-null data. Server-side failures go to
     * successCallback.onError, while transport failures and unread error bodies go to
     * errorCallback.onError.
     */
    class AdIsShowCallback internal constructor(
        private val parseErrorBody: Boolean,
        private val successCallback: Callback<AdIsShowData>,
        private val errorCallback: Callback<AdIsShowData>
    ) : app.api2.Callback<AdIsShowResponse?> {


        override fun onFailure(call: Call<AdIsShowResponse?>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(newThrowable())
        }

        override fun onResponse(
            call: Call<AdIsShowResponse?>,
            response: Response<AdIsShowResponse?>
        ) {
            val bodyResponse = response.body()

            if (response.isSuccessful && bodyResponse != null) {
                // 正常返回
                if (bodyResponse.code == 0 && bodyResponse.data != null) {
                    successCallback.onSuccess(bodyResponse.data) // 成功回调，返回 data
                } else {
                    // The failure goes to successCallback, not errorCallback, so a caller
                    // listening only on errorCallback misses rejected requests.
                    successCallback.onError(Throwable("获取失败")) // 获取失败时的错误处理
                }
            } else {
                // 错误情况下
                val errorBody = response.errorBody()

                if (errorBody != null && parseErrorBody) {
                    // 解析 errorBody 为 AdIsShowResponse 类型
                    val parsedBody = try {
                        val reader = errorBody.charStream()
                        if (reader != null) {
                            f_2().g(reader, AdIsShowResponse::class.java)
                        } else null
                    } catch (e: Exception) {
                        Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                        null
                    }

                    if (parsedBody != null) {
                        // 解析 errorBody 成功，统一使用 onSuccess 处理
                        Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedBody")
                        // The same code/data rule is applied to the error body. A non-2xx response
                        // whose body has code 0 and data is therefore delivered as success.
                        if (parsedBody.code == 0 && parsedBody.data != null) {
                            successCallback.onSuccess(parsedBody.data) // 成功回调，返回 data
                        } else {
                            successCallback.onError(Throwable("获取失败")) // 获取失败时的错误处理
                        }
                        return
                    }
                }

                // 解析失败或者 errorBody 为空
                val msg = parseApiErrorOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
                errorCallback.onError(newThrowable())
            }
        }
    }

    /**
     * Only code is checked and the payload is reduced to a boolean. onSuccess only ever receives
     * true, and every failure comes through onError.
     */
    class LearnContentCallback internal constructor(
        private val parseErrorBody: Boolean,
        private val successCallback: Callback<Boolean>,
        private val errorCallback: Callback<Boolean>
    ) : app.api2.Callback<LearnContentResponse> {

        override fun onFailure(call: Call<LearnContentResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(newThrowable())
        }

        override fun onResponse(
            call: Call<LearnContentResponse>,
            response: Response<LearnContentResponse>
        ) {
            val bodyResponse = response.body()

            if (response.isSuccessful && bodyResponse != null) {
                // 正常返回
                if (bodyResponse.code == 0) {
                    successCallback.onSuccess(true) // 成功回调
                } else {
                    successCallback.onError(Throwable("获取失败")) // 获取失败时的错误处理
                }
            } else {
                // 错误情况下
                val errorBody = response.errorBody()

                if (errorBody != null && parseErrorBody) {
                    // 解析 errorBody 为 LearnContentResponse 类型
                    val parsedBody = try {
                        val reader = errorBody.charStream()
                        if (reader != null) {
                            f_2().g(reader, LearnContentResponse::class.java)
                        } else null
                    } catch (e: Exception) {
                        Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                        null
                    }

                    if (parsedBody != null) {
                        // 解析 errorBody 成功，统一使用 onSuccess 处理
                        Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedBody")
                        if (parsedBody.code == 0) {
                            successCallback.onSuccess(true) // 成功回调
                        } else {
                            successCallback.onError(Throwable("获取失败")) // 获取失败时的错误处理
                        }
                        return
                    }
                }

                // 解析失败或者 errorBody 为空
                val msg = parseApiErrorOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
                errorCallback.onError(newThrowable())
            }
        }
    }

    /**
     * Only null is rejected, so an empty list with code 0 reaches onSuccess as a normal result.
     */
    class PendingJoinRequestsCallback internal constructor(
        private val parseErrorBody: Boolean,
        private val successCallback: Callback<List<GroupJoinApplyData>>,
        private val errorCallback: Callback<List<GroupJoinApplyData>>
    ) : app.api2.Callback<PendingJoinRequests> {

        override fun onFailure(call: Call<PendingJoinRequests>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(newThrowable())
        }

        override fun onResponse(
            call: Call<PendingJoinRequests>,
            response: Response<PendingJoinRequests>
        ) {
            val bodyResponse = response.body()

            if (response.isSuccessful && bodyResponse != null) {
                // 正常返回
                if (bodyResponse.code == 0 && bodyResponse.data != null) {
                    successCallback.onSuccess(bodyResponse.data) // 成功回调，返回 data
                } else {
                    successCallback.onError(Throwable("获取失败")) // 获取失败时的错误处理
                }
            } else {
                // 错误情况下
                val errorBody = response.errorBody()

                if (errorBody != null && parseErrorBody) {
                    // 解析 errorBody 为 PendingJoinRequests 类型
                    val parsedBody = try {
                        val reader = errorBody.charStream()
                        if (reader != null) {
                            f_2().g(reader, PendingJoinRequests::class.java)
                        } else null
                    } catch (e: Exception) {
                        Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                        null
                    }

                    if (parsedBody != null) {
                        // 解析 errorBody 成功，统一使用 onSuccess 处理
                        Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedBody")
                        if (parsedBody.code == 0 && parsedBody.data != null) {
                            successCallback.onSuccess(parsedBody.data) // 成功回调，返回 data
                        } else {
                            successCallback.onError(Throwable("获取失败")) // 获取失败时的错误处理
                        }
                        return
                    }
                }

                // 解析失败或者 errorBody 为空
                val msg = parseApiErrorOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
                errorCallback.onError(newThrowable())
            }
        }
    }

    /**
     * Same flow as the callbacks above, but both failure paths carry the chat-record failure text
     * instead of the generic one.
     */
    class BaseStringCallback2(
        private val parseErrorBody: Boolean,
        private val successCallback: Callback<String>,
        private val errorCallback: Callback<String>) : app.api2.Callback<BaseStringResponse> {

        override fun onFailure(call: Call<BaseStringResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(newThrowable())
        }

        override fun onResponse(
            call: Call<BaseStringResponse>,
            response: Response<BaseStringResponse>
        ) {
            val bodyResponse = response.body()

            if (response.isSuccessful && bodyResponse != null) {
                // 正常返回
                if (bodyResponse.code == 0 && bodyResponse.data != null) {
                    successCallback.onSuccess(bodyResponse.data) // 成功回调，返回 data
                } else {
                    // A null data with code 0 is also reported through this message, not as
                    // success with an empty string.
                    successCallback.onError(Throwable("无法获取聊天记录")) // 获取失败时的错误处理
                }
            } else {
                // 错误情况下
                val errorBody = response.errorBody()

                if (errorBody != null && parseErrorBody) {
                    // 解析 errorBody
                    val parsedBody = try {
                        val reader = errorBody.charStream()
                        if (reader != null) {
                            f_2().g(reader, BaseStringResponse::class.java)
                        } else null
                    } catch (e: Exception) {
                        Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                        null
                    }

                    if (parsedBody != null) {
                        // 解析 errorBody 成功，统一使用 onSuccess 处理
                        Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedBody")
                        if (parsedBody.code == 0 && parsedBody.data != null) {
                            successCallback.onSuccess(parsedBody.data) // 成功回调，返回 data
                        } else {
                            successCallback.onError(Throwable("无法获取聊天记录")) // 获取失败时的错误处理
                        }
                        return
                    }
                }

                // 解析失败或者 errorBody 为空
                val msg = parseApiErrorOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
                errorCallback.onError(newThrowable())
            }
        }
    }

    /**
     * Success needs code == 0 and non-null data, for the normal body and for a parsed error body
     * alike.
     */
    internal class SignInRecordCallback(
        private val parseErrorBody: Boolean,
        private val successCallback: Callback<SignInRecordData>,
        private val errorCallback: Callback<SignInRecordData>) : app.api2.Callback<SignInRecordResponse?> {

        override fun onFailure(call: Call<SignInRecordResponse?>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(newThrowable())
        }

        override fun onResponse(
            call: Call<SignInRecordResponse?>,
            response: Response<SignInRecordResponse?>
        ) {
            val bodyResponse = response.body()

            if (response.isSuccessful && bodyResponse != null) {
                // 正常返回
                if (bodyResponse.code == 0 && bodyResponse.data != null) {
                    successCallback.onSuccess(bodyResponse.data) // 成功回调，返回 data
                } else {
                    successCallback.onError(Throwable("获取失败")) // 获取失败时的错误处理
                }
            } else {
                // 错误情况下
                val errorBody = response.errorBody()

                if (errorBody != null && parseErrorBody) {
                    // 解析 errorBody 为 SignInRecordResponse 类型
                    val parsedBody = try {
                        val reader = errorBody.charStream()
                        if (reader != null) {
                            f_2().g(reader, SignInRecordResponse::class.java)
                        } else null
                    } catch (e: Exception) {
                        Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                        null
                    }

                    if (parsedBody != null) {
                        // 解析 errorBody 成功，统一使用 onSuccess 处理
                        Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedBody")
                        if (parsedBody.code == 0 && parsedBody.data != null) {
                            successCallback.onSuccess(parsedBody.data) // 成功回调，返回 data
                        } else {
                            successCallback.onError(Throwable("获取失败")) // 获取失败时的错误处理
                        }
                        return
                    }
                }

                // 解析失败或者 errorBody 为空
                val msg = parseApiErrorOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
                errorCallback.onError(newThrowable())
            }
        }
    }

    /**
     * On failure the server's message field is passed on, and the fixed text is used only when it
     * is null. An empty message string is passed through as is.
     */
    class LearnDurationRankCallback internal constructor(
        private val parseErrorBody: Boolean,
        private val successCallback: Callback<LearnDurationRankData>,
        private val errorCallback: Callback<LearnDurationRankData>
    ) : app.api2.Callback<LearnDurationRankResponse?> {

        override fun onFailure(
            call: Call<LearnDurationRankResponse?>,
            t: Throwable
        ) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(newThrowable())
        }

        override fun onResponse(
            call: Call<LearnDurationRankResponse?>,
            response: Response<LearnDurationRankResponse?>
        ) {
            val bodyResponse = response.body()

            if (response.isSuccessful && bodyResponse != null) {
                // 正常返回
                if (bodyResponse.code == 0 && bodyResponse.data != null) {
                    // The !! relies on the null check on the line above, since data is read twice.
                    successCallback.onSuccess(bodyResponse.data!!) // 成功回调，返回 data
                } else {
                    // This takes precedence over the fixed text. For example, message "x" yields
                    // Throwable("x"), while a null message yields the fixed text.
                    val msg = bodyResponse.message ?: "获取失败"
                    successCallback.onError(Throwable(msg)) // 获取失败时的错误处理
                }
            } else {
                // 错误情况下
                val errorBody = response.errorBody()

                if (errorBody != null && parseErrorBody) {
                    // 解析 errorBody 为 LearnDurationRankResponse 类型
                    val parsedBody = try {
                        val reader = errorBody.charStream()
                        if (reader != null) {
                            f_2().g(reader, LearnDurationRankResponse::class.java)
                        } else null
                    } catch (e: Exception) {
                        Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                        null
                    }

                    if (parsedBody != null) {
                        // 解析 errorBody 成功，统一使用 onSuccess 处理
                        Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedBody")
                        if (parsedBody.code == 0 && parsedBody.data != null) {
                            successCallback.onSuccess(parsedBody.data!!) // 成功回调，返回 data
                        } else {
                            // Error bodies use the same message rule, so a non-2xx response can
                            // surface the server's own text through successCallback.onError.
                            val msg = parsedBody.message ?: "获取失败"
                            successCallback.onError(Throwable(msg)) // 获取失败时的错误处理
                        }
                        return
                    }
                }

                // 解析失败或者 errorBody 为空
                val msg = parseApiErrorOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
                errorCallback.onError(newThrowable())
            }
        }
    }

    /**
     * Like SetPasswordCallback, the body is handed over whole with no code check. A non-2xx
     * response whose body converts also reaches onSuccess.
     */
    class MinorsModeEnableCallback(
        private val parseErrorBody: Boolean,
        private val successCallback: Callback<MinorsModeEnableResponse>,
        private val errorCallback: Callback<MinorsModeEnableResponse>
    ) : app.api2.Callback<MinorsModeEnableResponse> {

        override fun onFailure(
            call: Call<MinorsModeEnableResponse>,
            t: Throwable
        ) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(newThrowable())
        }

        override fun onResponse(
            call: Call<MinorsModeEnableResponse>,
            response: Response<MinorsModeEnableResponse>
        ) {
            val body = response.body()

            // A 2xx status with a null body is not success here. It falls to the error branch and,
            // unless the error body converts, ends at errorCallback.
            if (response.isSuccessful && body != null) {
                // 正常返回
                successCallback.onSuccess(body)
            } else {
                // 错误情况下
                val errorBody = response.errorBody()

                if (errorBody != null && parseErrorBody) {
                    // 解析 errorBody 为 MinorsModeEnableResponse 类型
                    val parsedBody = try {
                        val reader = errorBody.charStream()
                        if (reader != null) {
                            f_2().g(reader, MinorsModeEnableResponse::class.java)
                        } else null
                    } catch (e: Exception) {
                        Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                        null
                    }

                    if (parsedBody != null) {
                        // 解析 errorBody 成功，统一使用 onSuccess 处理
                        Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedBody")
                        successCallback.onSuccess(parsedBody)
                        return
                    }
                }
                // 解析失败或者 errorBody 为空
                val msg = parseApiErrorOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
                errorCallback.onError(newThrowable())
            }
        }
    }
}
