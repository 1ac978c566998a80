package app.api2

import android.util.Log
import com.google.gson.Gson
import com.sy.westudy.group.bean.DakaGroupDetailResponse
import com.sy.westudy.group.bean.GroupInfo
import com.sy.westudy.group.bean.GroupInfoResponse
import com.sy.westudy.live.bean.CheerPageData
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.bean.RoomTotalCheerResponse
import com.sy.westudy.user.bean.MinorsModeGuardianFaceVerifyData
import com.sy.westudy.user.bean.MinorsModeGuardianFaceVerifyResponse
import com.sy.westudy.user.bean.MinorsModePasswordVerifyResponse
import okhttp3.ResponseBody
import retrofit2.Response

object WsHttpApi {

    /**
     * Turns either detail response into a GroupInfo. If the outer data, groupInfoVO or the
     * response type is missing, the caller gets onError instead of a null value.
     */
    class GroupInfoResponseHandler(
        private val back: Callback<GroupInfo>
    ) : (Any) -> Unit {
        override fun invoke(resp: Any) {
            // DakaGroupDetailResponse keeps its GroupInfo one level deeper, under groupInfoVO,
            // while GroupInfoResponse holds it directly in data.
            val info = when {
                resp is DakaGroupDetailResponse -> resp.data?.groupInfoVO
                resp is GroupInfoResponse -> resp.data
                else -> null
            }
            if (info != null) {
                back.onSuccess(info)
            } else {
                back.onError(Throwable("无法获取群组信息"))
            }
        }
    }

    /**
     * The Throwable passed in is not forwarded. The callback always receives the result of
     * newThrowable().
     */
    class GroupInfoErrorHandler(
        private val back: Callback<GroupInfo>
    ) : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            back.onError(newThrowable())
        }
    }

    /**
     * Response handler for the room cheer total. When parseErrorBody is false, every non-2xx
     * response goes straight to errorCallback and the error body is never read. Each response
     * reaches either callback or errorCallback, never both.
     */
    class RoomTotalCheerCallback(
        private val parseErrorBody: Boolean, // 是否解析 errorBody
        private val callback: Callback<Any?>,
        private val errorCallback: Callback<*> // 用于 newThrowable 的回调
    ) : app.api2.Callback<RoomTotalCheerResponse> {

        override fun onResponse(call: retrofit2.Call<RoomTotalCheerResponse>, response: Response<RoomTotalCheerResponse>) {
            val body = response.body()
            // A 2xx status with an empty body lands in the error branch, not the success branch.
            if (response.isSuccessful && body != null) {
                // 如果响应成功，直接处理 succ 的 data
                if (body.code == 0) {
                    // data may be null even when code is 0, and it is passed on as is, which is
                    // why callback takes Any?.
                    callback.onSuccess(
                        body.data // 直接获取 data 字段
                    )
                } else {
                    callback.onError(Throwable("无法获取"))
                }
            } else {
                // 请求失败或 body 为空
                val errorBodyStr: ResponseBody? = response.errorBody()
                // 处理 errorBody 逻辑
                if (errorBodyStr != null && parseErrorBody) {
                    // 解析 errorBody 为 RoomTotalCheerResponse
                    val cheerData = try {
                        val streamReader = errorBodyStr.charStream()
                        // Gson returns null when the stream is empty, and that case, like a parse
                        // exception, falls through to the default error path below.
                        if (streamReader != null) Gson().fromJson(streamReader, RoomTotalCheerResponse::class.java) else null
                    } catch (e: Exception) {
                        // 解析 errorBody 出错，打印错误日志
                        Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                        // 解析失败，继续执行后续的默认错误处理逻辑
                        null
                    }
                    if (cheerData != null) {
                        Log.e("WsHttpApi-object", "解析 errorBody 成功: $cheerData")
                        // 根据解析后的数据调用不同的回调
                        if (cheerData.code == 0) {
                            callback.onSuccess(
                                cheerData.data // 直接获取 data 字段
                            )
                        } else {
                            callback.onError(Throwable("无法获取"))
                        }
                        // Returning here means a parsed error body goes only to callback, so
                        // errorCallback never also fires for the same response.
                        return // 解析成功，直接返回，不再走后续错误处理
                    }
                }
                // 使用默认方法解析错误信息
                val errorMessage = parseApiErrorOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage \n errorBody:$errorBodyStr")
                Throwable(errorMessage)
                errorCallback.onError(newThrowable())
            }
        }

        /**
         * Only the message of t is logged. The receiver of errorCallback gets a fresh Throwable,
         * not t.
         */
        override fun onFailure(call: retrofit2.Call<RoomTotalCheerResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            // 网络请求失败时，调用 errorCallback 的 onError
            errorCallback.onError(newThrowable())
        }
    }

    /**
     * Reports a code of 0 as onSuccess(true). Any other code is reported as onError, so this class
     * never calls onSuccess(false).
     */
    class RestoreVideoCallback(
        private val parseErrorBody: Boolean, // 是否解析 errorBody
        private val callback: Callback<Boolean?>,
        private val errorCallback: Callback<*> // 用于 newThrowable 的回调
    ) : app.api2.Callback<LiveResponse?> {
        override fun onResponse(call: retrofit2.Call<LiveResponse?>, response: Response<LiveResponse?>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // 如果响应成功，直接处理
                if (body.code == 0) {
                    callback.onSuccess(true)
                } else {
                    callback.onError(Throwable("恢复视频失败，请稍后重试"))
                }
            } else {
                // 请求失败或 body 为空
                val errorBodyStr: ResponseBody? = response.errorBody()
                // 处理 errorBody 逻辑
                if (errorBodyStr != null && parseErrorBody) {
                    // 解析 errorBody
                    val cheerData = try {
                        val streamReader = errorBodyStr.charStream()
                        if (streamReader != null) Gson().fromJson(streamReader, LiveResponse::class.java) else null
                    } catch (e: Exception) {
                        // 解析 errorBody 出错，打印错误日志
                        Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                        // 解析失败，继续执行后续的默认错误处理逻辑
                        null
                    }
                    if (cheerData != null) {
                        Log.e("WsHttpApi-object", "解析 errorBody 成功: $cheerData")
                        // 根据解析后的数据调用不同的回调
                        if (cheerData.code == 0) {
                            callback.onSuccess(true)
                        } else {
                            callback.onError(Throwable("恢复视频失败，请稍后重试"))
                        }
                        return // 解析成功，直接返回，不再走后续错误处理
                    }
                }
                // 使用默认方法解析错误信息
                val errorMessage = parseApiErrorOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage \n errorBody:$errorBodyStr")
                Throwable(errorMessage)
                errorCallback.onError(newThrowable())
            }
        }

        override fun onFailure(call: retrofit2.Call<LiveResponse?>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            // 网络请求失败时，调用 errorCallback 的 onError
            errorCallback.onError(newThrowable())
        }
    }

    /**
     * Same flow as the cheer-total callback, but a failed HTTP request that could not be parsed is
     * reported to retryCallback.
     */
    class RoomPageDataRetryCallback(
        private val parseErrorBody: Boolean, // 是否解析 errorBody
        private val callback: Callback<Any?>,
        private val retryCallback: Callback<*> // 用于 newThrowable 的回调
    ) : app.api2.Callback<CheerPageData> {

        override fun onResponse(call: retrofit2.Call<CheerPageData>, response: Response<CheerPageData>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // 如果请求成功，处理成功逻辑
                if (body.code == 0 && body.data != null) {
                    callback.onSuccess(
                        body.data
                    )
                } else {
                    callback.onError(Throwable("无法获取"))
                }
            } else {
                // 如果请求失败，处理错误
                val errorBodyStr: ResponseBody? = response.errorBody()
                if (errorBodyStr != null && parseErrorBody) {
                    // 解析 errorBody 为 CheerPageData
                    val cheerData = try {
                        // Reading charStream consumes the error body, so it can be parsed only
                        // once per response.
                        val streamReader = errorBodyStr.charStream()
                        if (streamReader != null) Gson().fromJson(streamReader, CheerPageData::class.java) else null
                    } catch (e: Exception) {
                        // 解析 errorBody 出错，打印错误日志
                        Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                        // 解析失败，继续执行后续的默认错误处理逻辑
                        null
                    }
                    if (cheerData != null) {
                        Log.e("WsHttpApi-object", "解析 errorBody 成功: $cheerData")
                        // 根据解析后的数据调用不同的回调
                        if (cheerData.code == 0 && cheerData.data != null) {
                            callback.onSuccess(
                                cheerData.data
                            )
                        } else {
                            callback.onError(Throwable("无法获取"))
                        }
                        return // 解析成功，直接返回，不再走后续错误处理
                    }
                }
                // 使用默认方法解析错误信息
                val errorMessage = parseApiErrorOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage \n errorBody:$errorBodyStr")
                Throwable(errorMessage)
                retryCallback.onError(newThrowable())
            }
        }

        /**
         * Network failures go to retryCallback, while business failures with code not 0 go to
         * callback.onError. Callers that retry should listen on retryCallback.
         */
        override fun onFailure(call: retrofit2.Call<CheerPageData>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            retryCallback.onError(newThrowable())
        }
    }

    class MinorsPasswordVerifyCallback(
        private val parseErrorBody: Boolean,
        private val callback: Callback<MinorsModePasswordVerifyResponse?>,
        private val errorCallback: Callback<*>
    ) : app.api2.Callback<MinorsModePasswordVerifyResponse?> {
        override fun onResponse(call: retrofit2.Call<MinorsModePasswordVerifyResponse?>, response: Response<MinorsModePasswordVerifyResponse?>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // Any 2xx response with a body counts as success here; unlike the other callbacks,
                // no code field is checked.
                callback.onSuccess(body)
            } else {
                // 尝试解析 errorBody
                val errorBodyStr: ResponseBody? = response.errorBody()
                if (errorBodyStr != null && parseErrorBody) {
                    val verifyData = try {
                        val streamReader = errorBodyStr.charStream()
                        if (streamReader != null) Gson().fromJson(streamReader, MinorsModePasswordVerifyResponse::class.java) else null
                    } catch (e: Exception) {
                        Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                        null
                    }
                    if (verifyData != null) {
                        Log.e("WsHttpApi-object", "解析 errorBody 成功: $verifyData")
                        // A parsed error body is passed to onSuccess whatever its code, just as a
                        // 2xx body is, so the receiver must read the verify result itself to tell
                        // pass from fail.
                        callback.onSuccess(verifyData)
                        return
                    }
                }
                val errorMessage = parseApiErrorOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage \n errorBody:$errorBodyStr")
                Throwable(errorMessage)
                errorCallback.onError(newThrowable())
            }
        }

        override fun onFailure(call: retrofit2.Call<MinorsModePasswordVerifyResponse?>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            // 网络请求失败时，调用 errorCallback 的 onError
            errorCallback.onError(newThrowable())
        }
    }

    /**
     * Guardian face verification succeeds only when code is 0 and data is present. Both the 2xx
     * body and a parsed error body use this same rule.
     */
    class MinorsFaceVerifyCallback(
        private val parseErrorBody: Boolean, // 是否解析 errorBody
        private val callback: Callback<MinorsModeGuardianFaceVerifyData?>,
        private val errorCallback: Callback<*>
    ) : app.api2.Callback<MinorsModeGuardianFaceVerifyResponse> {
        override fun onResponse(call: retrofit2.Call<MinorsModeGuardianFaceVerifyResponse>, response: Response<MinorsModeGuardianFaceVerifyResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // The null check on data comes first, so the `!!` below only runs when data was
                // present at that check.
                if (body.data != null && body.code == 0) {
                    callback.onSuccess(body.data!!)
                } else {
                    // body 中的 code 或 data 表示业务失败
                    callback.onError(Throwable("暂时无法找回,请稍后再试"))
                }
            } else {
                // HTTP 状态码表示失败或 body 为 null
                val errorBodyStr = response.errorBody()
                if (errorBodyStr != null && parseErrorBody) {
                    val verifyData = try {
                        val streamReader = errorBodyStr.charStream()
                        if (streamReader != null) Gson().fromJson(streamReader, MinorsModeGuardianFaceVerifyResponse::class.java) else null
                    } catch (e: Exception) {
                        Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                        // 解析失败，继续执行后续的默认错误处理
                        null
                    }
                    if (verifyData != null) {
                        Log.e("WsHttpApi-object", "解析 errorBody 成功: $verifyData")
                        // 根据解析后的数据判断成功或失败
                        if (verifyData.data != null && verifyData.code == 0) {
                            callback.onSuccess(verifyData.data!!)
                        } else {
                            callback.onError(Throwable("暂时无法找回,请稍后再试"))
                        }
                        return // 解析成功，直接返回
                    }
                }

                // 使用默认方法解析错误信息
                val errorMessage = parseApiErrorOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage \n errorBody:$errorBodyStr")
                Throwable(errorMessage)
                errorCallback.onError(newThrowable())
            }
        }

        override fun onFailure(call: retrofit2.Call<MinorsModeGuardianFaceVerifyResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            // 网络请求失败时，调用 errorCallback 的 onError
            errorCallback.onError(newThrowable())
        }
    }
}
