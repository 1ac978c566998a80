package app.api2

import android.text.TextUtils
import android.util.Log
import app.api.DiaryApi
import app.api.FriendApi
import app.api.GroupApi
import app.api.LearnTimeApi
import app.api.LiveApi
import app.api.MessageApi
import app.api.WestudyApi
import com.google.gson.Gson
import com.sy.westudy.MainApplication
import com.sy.westudy.diary.bean.DiaryListData
import com.sy.westudy.follow.bean.FriendData
import com.sy.westudy.follow.bean.SearchData
import com.sy.westudy.follow.bean.SearchResponse
import com.sy.westudy.follow.bean.searchInviteCode
import com.sy.westudy.group.bean.BaseStringResponse
import com.sy.westudy.group.bean.DakaGroupDetailResponse
import com.sy.westudy.group.bean.GroupInfo
import com.sy.westudy.group.bean.GroupInfoResponse
import com.sy.westudy.group.bean.GroupJoinApplyData
import com.sy.westudy.group.bean.GroupJoinApplyResponse
import com.sy.westudy.group.bean.PendingJoinRequests
import com.sy.westudy.learntime.bean.LearnAllData
import com.sy.westudy.learntime.bean.LearnContentBean
import com.sy.westudy.learntime.bean.LearnContentResponse
import com.sy.westudy.learntime.bean.LearnInfo
import com.sy.westudy.learntime.bean.LearnStopData
import com.sy.westudy.live.bean.CheerPageData
import com.sy.westudy.live.bean.CheerPageResponse
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.bean.InitMultipartUpload
import com.sy.westudy.live.bean.InitMultipartUploadResponse
import com.sy.westudy.live.bean.LearnTime
import com.sy.westudy.live.bean.LearnTimeResponse
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.bean.MyPublisherRoomPage
import com.sy.westudy.live.bean.MyPublisherRoomResponse
import com.sy.westudy.live.bean.RecentChat
import com.sy.westudy.live.bean.RecentVideo
import com.sy.westudy.live.bean.RecentVideoResponse
import com.sy.westudy.live.bean.RequestMic
import com.sy.westudy.live.bean.RoomTotalCheerResponse
import com.sy.westudy.live.bean.UploadImgResponse
import com.sy.westudy.live.bean.UploadVideoResponse
import com.sy.westudy.live.bean.UserCheersData
import com.sy.westudy.live.bean.UserLiveStatusData
import com.sy.westudy.live.bean.roomCheerResponse
import com.sy.westudy.message.bean.MessageBean
import com.sy.westudy.message.bean.MessagePageData
import com.sy.westudy.message.bean.SystemMessageData
import com.sy.westudy.user.bean.AdIsShowData
import com.sy.westudy.user.bean.AdIsShowResponse
import com.sy.westudy.user.bean.AppNoticeData
import com.sy.westudy.user.bean.BindingIdcardBean
import com.sy.westudy.user.bean.BindingIdcardData
import com.sy.westudy.user.bean.CanSpeakData
import com.sy.westudy.user.bean.CheckInData
import com.sy.westudy.user.bean.CheckInResponse
import com.sy.westudy.user.bean.DailyTaskData
import com.sy.westudy.user.bean.DailyTaskResponse
import com.sy.westudy.user.bean.EventListData
import com.sy.westudy.user.bean.EventListResponse
import com.sy.westudy.user.bean.LearnDurationRankData
import com.sy.westudy.user.bean.LearnDurationRankResponse
import com.sy.westudy.user.bean.LoginResponse
import com.sy.westudy.user.bean.MinorsModeDisableResponse
import com.sy.westudy.user.bean.MinorsModeEnableResponse
import com.sy.westudy.user.bean.MinorsModeGuardianBindData
import com.sy.westudy.user.bean.MinorsModeGuardianFaceVerifyData
import com.sy.westudy.user.bean.MinorsModeGuardianFaceVerifyResponse
import com.sy.westudy.user.bean.MinorsModeHeartbeatData
import com.sy.westudy.user.bean.MinorsModePasswordResetCheckData
import com.sy.westudy.user.bean.MinorsModePasswordResetConfirmResponse
import com.sy.westudy.user.bean.MinorsModePasswordVerifyResponse
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.user.bean.RealPersonVerifyData
import com.sy.westudy.user.bean.RegisterResponse
import com.sy.westudy.user.bean.ScoreSignInRecordData
import com.sy.westudy.user.bean.ScoreSignInRecordResponse
import com.sy.westudy.user.bean.SetPasswordBean
import com.sy.westudy.user.bean.SignInRecordData
import com.sy.westudy.user.bean.SignInRecordResponse
import com.sy.westudy.user.bean.TargetData
import com.sy.westudy.user.bean.TipData
import com.sy.westudy.user.bean.UserGroupBean
import com.sy.westudy.user.bean.UserVipGatherInfo
import com.sy.westudy.user.bean.VipPriceItemData
import com.sy.westudy.utils.WsHttpDatabaseUtil
import java.io.IOException
import java.io.Reader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

/**
 * Because this is a Kotlin object, its properties initialize the first time WsHttpApi is touched.
 * databaseManager is read from MainApplication once at that point, while httpUtil is a getter that
 * calls ApiClient.getInstance() again on each use. The nested handler classes call
 * createThrowable, networkError, defaultThrowable and parseApiErrorOf from this object, so a
 * change to one of those changes the failure text for every handler that calls it.
 */
object WsHttpApi {

    /**
     * Forwards the whole SetPasswordBean on a 2xx response with a body and reads no code field
     * from it, so a business-level refusal arrives through onSuccess and the caller must read it
     * from the bean. With parseErrorBody true, a 4xx or 5xx body that Gson can read as
     * SetPasswordBean also goes to onSuccess. setPassword is the only request method in this
     * object that builds one, and it passes false.
     */
    class SetPasswordCallback internal constructor(
        private val parseErrorBody: Boolean,
        private val successCallback: Callback<SetPasswordBean>,
        private val errorCallback: Callback<SetPasswordBean>
    ) : retrofit2.Callback<SetPasswordBean> {

        override fun onFailure(call: Call<SetPasswordBean>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            // The throwable t is only logged. errorCallback gets createThrowable(), so a network
            // failure and an unreadable HTTP error look the same to the caller.
            errorCallback.onError(createThrowable())
        }

        override fun onResponse(
            call: Call<SetPasswordBean>,
            response: Response<SetPasswordBean>
        ) {
            // Retrofit gives a null body() for every non-2xx response and also for a 2xx with no
            // content, such as 204. Both cases take the else branch below, even though
            // isSuccessful is true in the second.
            val body = response.body()

            if (response.isSuccessful && body != null) {
                // 正常返回
                successCallback.onSuccess(body)
            } else {
                // 错误情况下
                val errorBody = response.errorBody()

                // The error-body branch runs only when the constructor flag is set. With false,
                // any 4xx or 5xx skips straight to the generic failure after this block.
                if (errorBody != null && parseErrorBody) {
                    // 解析 errorBody 为 SetPasswordBean 类型
                    val parsedBody = try {
                        // charStream() consumes the error body, which OkHttp lets a caller read
                        // only once. It picks the charset from the Content-Type header and falls
                        // back to UTF-8.
                        val reader = errorBody.charStream()
                        if (reader != null) {
                            // Gson returns null for an empty stream and throws for malformed JSON.
                            // The catch turns a throw into null as well, so both cases fall
                            // through to the generic failure instead of reaching the caller.
                            Gson().fromJson(reader, SetPasswordBean::class.java)
                        } else null
                    } catch (e: Exception) {
                        Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                        null
                    }

                    // A parsed error body is reported as a success, so the caller receives a 4xx
                    // bean through the same onSuccess as a 2xx one. The return stops the generic
                    // failure below from also firing, which keeps it to one callback per response.
                    if (parsedBody != null) {
                        // 解析 errorBody 成功，统一使用 onSuccess 处理
                        Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedBody")
                        successCallback.onSuccess(parsedBody)
                        return
                    }
                }
                // 解析失败或者 errorBody 为空
                val msg = parseApiErrorOf(response)
                // The text from parseApiErrorOf, for example the server's msg field or the
                // re-login prompt for a 401, is only logged. errorCallback receives
                // createThrowable() with its default message instead.
                Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
                errorCallback.onError(createThrowable())
            }
        }
    }

    /**
     * Unwraps AdIsShowResponse. Code 0 with non-null data hands data to onSuccess, while any other
     * code, or code 0 with null data, calls onError on successCallback with a fixed message.
     * Transport failures and unparsed HTTP errors go to errorCallback. getAdIsShow passes one
     * Callback as both arguments, so the two routes end at the same object there.
     */
    class AdIsShowCallback internal constructor(
        private val parseErrorBody: Boolean,
        private val successCallback: Callback<AdIsShowData>,
        private val errorCallback: Callback<AdIsShowData>
    ) : retrofit2.Callback<AdIsShowResponse?> {


        override fun onFailure(call: Call<AdIsShowResponse?>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(createThrowable())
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
                    // Business failures are reported on successCallback, not errorCallback. For
                    // example, HTTP 200 with code 1 ends here, and so does code 0 with a missing
                    // data field.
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
                            Gson().fromJson(reader, AdIsShowResponse::class.java)
                        } else null
                    } catch (e: Exception) {
                        Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                        null
                    }

                    if (parsedBody != null) {
                        // 解析 errorBody 成功，统一使用 onSuccess 处理
                        Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedBody")
                        // The parsed error body gets the same code and data test as a 2xx body, so
                        // a 4xx whose JSON still reads code 0 with data counts as success.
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
                errorCallback.onError(createThrowable())
            }
        }
    }

    /**
     * Turns the update result into a Boolean. Code 0 gives onSuccess(true) and the data field is
     * ignored, while any other code gives onError on successCallback. This class passes only true
     * to onSuccess, so a caller learns of failure from onError, not from a false value.
     * editLearnTimeContent builds it.
     */
    class LearnContentCallback internal constructor(
        private val parseErrorBody: Boolean,
        private val successCallback: Callback<Boolean>,
        private val errorCallback: Callback<Boolean>
    ) : retrofit2.Callback<LearnContentResponse> {

        override fun onFailure(call: Call<LearnContentResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(createThrowable())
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
                            Gson().fromJson(reader, LearnContentResponse::class.java)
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
                errorCallback.onError(createThrowable())
            }
        }
    }

    /**
     * Hands the data list to onSuccess for code 0. An empty list is non-null and so counts as
     * success; only a null data field or a non-zero code becomes an error.
     * GroupJoinRequestsCallback below checks the same envelope but reports transport failures
     * through networkError() instead of createThrowable().
     */
    class PendingJoinRequestsCallback internal constructor(
        private val parseErrorBody: Boolean,
        private val successCallback: Callback<List<GroupJoinApplyData>>,
        private val errorCallback: Callback<List<GroupJoinApplyData>>
    ) : retrofit2.Callback<PendingJoinRequests> {

        override fun onFailure(call: Call<PendingJoinRequests>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(createThrowable())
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
                            Gson().fromJson(reader, PendingJoinRequests::class.java)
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
                errorCallback.onError(createThrowable())
            }
        }
    }

    /**
     * Forwards the string data of a BaseStringResponse when code is 0 and data is non-null.
     * markMessageAsRead builds it. Its business-failure message is the same fixed text that
     * ChatRecordsCallback uses, so a failed mark-as-read and a failed record fetch look alike to
     * the caller.
     */
    class BaseStringCallback2(
        private val parseErrorBody: Boolean,
        private val successCallback: Callback<String>,
        private val errorCallback: Callback<String>) : retrofit2.Callback<BaseStringResponse> {

        override fun onFailure(call: Call<BaseStringResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(createThrowable())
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
                            Gson().fromJson(reader, BaseStringResponse::class.java)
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
                errorCallback.onError(createThrowable())
            }
        }
    }

    /**
     * Declared internal, so it is visible only inside this module, unlike most handlers here. It
     * applies the AdIsShowCallback rule of code 0 plus non-null data to SignInRecordResponse.
     * getSignInRecord builds it with parseErrorBody false.
     */
    internal class SignInRecordCallback(
        private val parseErrorBody: Boolean,
        private val successCallback: Callback<SignInRecordData>,
        private val errorCallback: Callback<SignInRecordData>) : retrofit2.Callback<SignInRecordResponse?> {

        override fun onFailure(call: Call<SignInRecordResponse?>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(createThrowable())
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
                            Gson().fromJson(reader, SignInRecordResponse::class.java)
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
                errorCallback.onError(createThrowable())
            }
        }
    }

    /**
     * Differs from the other unwrapping handlers in its business-failure text: it uses the
     * response's own message field and falls back to a fixed text only when message is null. For
     * example, code 2 with message x yields onError with x, and code 2 without a message yields
     * the fixed text. getFriendLiveLearning7Days builds it.
     */
    class LearnDurationRankCallback internal constructor(
        private val parseErrorBody: Boolean,
        private val successCallback: Callback<LearnDurationRankData>,
        private val errorCallback: Callback<LearnDurationRankData>
    ) : retrofit2.Callback<LearnDurationRankResponse?> {

        override fun onFailure(
            call: Call<LearnDurationRankResponse?>,
            t: Throwable
        ) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(createThrowable())
        }

        override fun onResponse(
            call: Call<LearnDurationRankResponse?>,
            response: Response<LearnDurationRankResponse?>
        ) {
            val bodyResponse = response.body()

            if (response.isSuccessful && bodyResponse != null) {
                // 正常返回
                if (bodyResponse.code == 0 && bodyResponse.data != null) {
                    successCallback.onSuccess(bodyResponse.data!!) // 成功回调，返回 data
                } else {
                    // The elvis operator keeps the Throwable message non-null. An empty string
                    // from the server passes through unchanged, since ?: replaces only null.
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
                            Gson().fromJson(reader, LearnDurationRankResponse::class.java)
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
                            val msg = parsedBody.message ?: "获取失败"
                            successCallback.onError(Throwable(msg)) // 获取失败时的错误处理
                        }
                        return
                    }
                }

                // 解析失败或者 errorBody 为空
                val msg = parseApiErrorOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
                errorCallback.onError(createThrowable())
            }
        }
    }

    /**
     * Like SetPasswordCallback, it forwards the whole MinorsModeEnableResponse on a 2xx with a
     * body and does not inspect its code, so the caller decides whether enabling worked. A parsed
     * error body takes the same onSuccess route. enableMinorsMode builds it.
     */
    class MinorsModeEnableCallback(
        private val parseErrorBody: Boolean,
        private val successCallback: Callback<MinorsModeEnableResponse>,
        private val errorCallback: Callback<MinorsModeEnableResponse>
    ) : retrofit2.Callback<MinorsModeEnableResponse> {

        override fun onFailure(
            call: Call<MinorsModeEnableResponse>,
            t: Throwable
        ) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(createThrowable())
        }

        override fun onResponse(
            call: Call<MinorsModeEnableResponse>,
            response: Response<MinorsModeEnableResponse>
        ) {
            val body = response.body()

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
                            Gson().fromJson(reader, MinorsModeEnableResponse::class.java)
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
                errorCallback.onError(createThrowable())
            }
        }
    }
    /**
     * Log tag used by the private handlers and by the public handlers further down. It has the
     * same value as the literal that the earlier classes repeat inline, so all log lines from this
     * object share one tag.
     */
    private const val TAG = "WsHttpApi-object"

    /**
     * 处理 LearnContent API 响应的通用 Callback
     * @param parseErrorBody 是否解析 errorBody 中的数据
     */
    private class LearnContentCallback2(
        private val parseErrorBody: Boolean,
        private val callback: Callback<LearnContentBean>,
        private val errorCallback: Callback<LearnContentBean>
    ) : retrofit2.Callback<LearnContentResponse> {

        /**
         * For code 0, a null data field is replaced by a fresh LearnContentBean and stored back on
         * the response before onSuccess. Callers of getNotSaveLearnRecord therefore get an empty
         * bean instead of an error when the server sends no content. Any other code goes to
         * callback.onError with a fixed message, and the parsed error body follows the same rule.
         */
        override fun onResponse(
            call: Call<LearnContentResponse?>,
            response: Response<LearnContentResponse?>
        ) {
            val body = response.body()

            if (response.isSuccessful && body != null) {
                val learnContentResponse = body as LearnContentResponse
                if (learnContentResponse.code == 0) {
                    if (learnContentResponse.data == null) {
                        learnContentResponse.data = LearnContentBean()
                    }
                    callback.onSuccess(learnContentResponse.data!!)
                } else {
                    callback.onError(Throwable("获取失败"))
                }
            } else {
                val errorBody = response.errorBody()
                // 如果设置了解析 errorBody，尝试从 errorBody 中提取数据
                if (errorBody != null && parseErrorBody) {
                    val learnContentResponse = try {
                        val responseString = errorBody.charStream()
                        // let runs the parse only for a non-null reader and yields null otherwise.
                        // The check below treats that null like a failed parse.
                        responseString?.let {
                            Gson().fromJson(it, LearnContentResponse::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                        null
                    }
                    if (learnContentResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $learnContentResponse")
                        if (learnContentResponse.code == 0) {
                            if (learnContentResponse.data == null) {
                                learnContentResponse.data = LearnContentBean()
                            }
                            callback.onSuccess(learnContentResponse.data!!)
                        } else {
                            callback.onError(Throwable("获取失败"))
                        }
                        return
                    }
                }
                // This handler builds its logged text with parseApiError, which reads the code and
                // message fields, rather than parseApiErrorOf, which reads msg. The caller
                // receives networkError() either way.
                val err = parseApiError(response)
                Log.e(TAG, "onResponse: $err \n errorBody:$errorBody")
                Throwable(err)
                // A call to networkError() with no arguments resolves to the private overload
                // declared further down, because Kotlin prefers a candidate that needs no default
                // values. The caller therefore gets that overload's fixed message, not the public
                // overload's default.
                errorCallback.onError(networkError())
            }
        }

        override fun onFailure(call: Call<LearnContentResponse?>, t: Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            errorCallback.onError(networkError())
        }
    }

    /**
     * Same envelope rule as LearnDurationRankCallback, including the fallback from message to a
     * fixed text. The difference is that HTTP and transport failures surface as the private
     * networkError(), and the logged text comes from parseApiError. getFriendLiveLearning builds
     * it.
     */
    private class LearnDurationRankCallback2(
        private val parseErrorBody: Boolean,
        private val callback: Callback<LearnDurationRankData>,
        private val errorCallback: Callback<LearnDurationRankData>
    ) : retrofit2.Callback<LearnDurationRankResponse> {

        override fun onResponse(
            call: Call<LearnDurationRankResponse?>,
            response: Response<LearnDurationRankResponse?>
        ) {
            val body = response.body()

            if (response.isSuccessful && body != null) {
                val rankResponse = body
                if (rankResponse.code == 0 && rankResponse.data != null) {
                    callback.onSuccess(rankResponse.data!!)
                } else {
                    callback.onError(Throwable(rankResponse.message ?: "获取失败"))
                }
            } else {
                val errorBody = response.errorBody()
                // 如果设置了解析 errorBody，尝试从 errorBody 中提取数据
                if (errorBody != null && parseErrorBody) {
                    val rankResponse = try {
                        val responseString = errorBody.charStream()
                        responseString?.let {
                            Gson().fromJson(it, LearnDurationRankResponse::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                        null
                    }
                    if (rankResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $rankResponse")
                        if (rankResponse.code == 0 && rankResponse.data != null) {
                            callback.onSuccess(rankResponse.data!!)
                        } else {
                            callback.onError(Throwable(rankResponse.message ?: "获取失败"))
                        }
                        return
                    }
                }
                val err = parseApiError(response)
                Log.e(TAG, "onResponse: $err \n errorBody:$errorBody")
                Throwable(err)
                errorCallback.onError(networkError())
            }
        }

        override fun onFailure(call: Call<LearnDurationRankResponse?>, t: Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            errorCallback.onError(networkError())
        }
    }

    /**
     * 处理 MyPublisherRoom API 响应的通用 Callback
     * @param parseErrorBody 是否解析 errorBody 中的数据
     */
    private class MyPublisherRoomCallback(
        private val parseErrorBody: Boolean,
        private val callback: Callback<MyPublisherRoomPage>,
        private val errorCallback: Callback<MyPublisherRoomPage>
    ) : retrofit2.Callback<MyPublisherRoomResponse> {

        /**
         * Hands the MyPublisherRoomPage in data to callback for code 0; a missing page or a
         * non-zero code becomes onError with a fixed message. getMyPublisherRooms passes page and
         * pageSize through unchanged, so paging limits are set by its caller.
         */
        override fun onResponse(
            call: Call<MyPublisherRoomResponse?>,
            response: Response<MyPublisherRoomResponse?>
        ) {
            val body = response.body()

            if (response.isSuccessful && body != null) {
                val myPublisherRoomResponse = body as MyPublisherRoomResponse
                if (myPublisherRoomResponse.code == 0 && myPublisherRoomResponse.data != null) {
                    callback.onSuccess(myPublisherRoomResponse.data!!)
                } else {
                    callback.onError(Throwable("无法获取连麦记录"))
                }
            } else {
                val errorBody = response.errorBody()
                // 如果设置了解析 errorBody，尝试从 errorBody 中提取数据
                if (errorBody != null && parseErrorBody) {
                    val myPublisherRoomResponse = try {
                        val responseString = errorBody.charStream()
                        responseString?.let {
                            Gson().fromJson(it, MyPublisherRoomResponse::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                        null
                    }
                    if (myPublisherRoomResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $myPublisherRoomResponse")
                        if (myPublisherRoomResponse.code == 0 && myPublisherRoomResponse.data != null) {
                            callback.onSuccess(myPublisherRoomResponse.data!!)
                        } else {
                            callback.onError(Throwable("无法获取连麦记录"))
                        }
                        return
                    }
                }
                val err = parseApiError(response)
                Log.e(TAG, "onResponse: $err \n errorBody:$errorBody")
                Throwable(err)
                errorCallback.onError(networkError())
            }
        }

        override fun onFailure(call: Call<MyPublisherRoomResponse?>, t: Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            errorCallback.onError(networkError())
        }
    }

    /**
     * 处理 GroupJoinRequests API 响应的通用 Callback
     * @param parseErrorBody 是否解析 errorBody 中的数据
     */
    private class GroupJoinRequestsCallback(
        private val parseErrorBody: Boolean,
        private val callback: Callback<List<GroupJoinApplyData>>,
        private val errorCallback: Callback<List<GroupJoinApplyData>>
    ) : retrofit2.Callback<PendingJoinRequests> {

        /**
         * Delivers the join-request list for code 0 and non-null data, as
         * PendingJoinRequestsCallback does. getApprovedJoinRequests builds this one, while
         * getPendingJoinRequests uses PendingJoinRequestsCallback for the same response type.
         */
        override fun onResponse(
            call: Call<PendingJoinRequests?>,
            response: Response<PendingJoinRequests?>
        ) {
            val body = response.body()

            if (response.isSuccessful && body != null) {
                val pendingRequests = body as PendingJoinRequests
                if (pendingRequests.code == 0 && pendingRequests.data != null) {
                    callback.onSuccess(pendingRequests.data!!)
                } else {
                    callback.onError(Throwable("获取失败"))
                }
            } else {
                val errorBody = response.errorBody()
                // 如果设置了解析 errorBody，尝试从 errorBody 中提取数据
                if (errorBody != null && parseErrorBody) {
                    val pendingRequests = try {
                        val responseString = errorBody.charStream()
                        responseString?.let {
                            Gson().fromJson(it, PendingJoinRequests::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                        null
                    }
                    if (pendingRequests != null) {
                        Log.e(TAG, "解析 errorBody 成功: $pendingRequests")
                        if (pendingRequests.code == 0 && pendingRequests.data != null) {
                            callback.onSuccess(pendingRequests.data!!)
                        } else {
                            callback.onError(Throwable("获取失败"))
                        }
                        return
                    }
                }
                val err = parseApiError(response)
                Log.e(TAG, "onResponse: $err \n errorBody:$errorBody")
                Throwable(err)
                errorCallback.onError(networkError())
            }
        }

        override fun onFailure(call: Call<PendingJoinRequests?>, t: Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            errorCallback.onError(networkError())
        }
    }

    private class LiveCallback(
        private val parseErrorBody: Boolean,
        private val callback: Callback<LiveResponse>,
        private val errorCallback: Callback<LiveResponse>
    ) : retrofit2.Callback<LiveResponse> {

        /**
         * Forwards the whole LiveResponse without reading code, so the caller of joinRoom must
         * check code itself. A parsed error body is also delivered through onSuccess, so with
         * parseErrorBody true a 4xx would look like a normal result.
         */
        override fun onResponse(
            call: Call<LiveResponse?>,
            response: Response<LiveResponse?>
        ) {
            val body = response.body()

            if (response.isSuccessful && body != null) {
                val liveResponse = body as LiveResponse
                callback.onSuccess(liveResponse)
            } else {
                val errorBody = response.errorBody()
                // 如果设置了解析 errorBody，尝试从 errorBody 中提取数据
                if (errorBody != null && parseErrorBody) {
                    val liveResponse = try {
                        val responseString = errorBody.charStream()
                        responseString?.let {
                            Gson().fromJson(it, LiveResponse::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                        null
                    }
                    if (liveResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $liveResponse")
                        callback.onSuccess(liveResponse)
                        return
                    }
                }
                val err = parseApiError(response)
                Log.e(TAG, "onResponse: $err \n errorBody:$errorBody")
                Throwable(err)
                errorCallback.onError(networkError())
            }
        }

        override fun onFailure(call: Call<LiveResponse?>, t: Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            errorCallback.onError(networkError())
        }
    }

    private class CheckInCallback(
        private val parseErrorBody: Boolean,
        private val callback: Callback<CheckInResponse>,
        private val errorCallback: Callback<CheckInResponse>
    ) : retrofit2.Callback<CheckInResponse> {

        /**
         * For code 0 the full CheckInResponse is forwarded, not just its data. Other codes use the
         * server's message or, when it is null, a fixed text. exchangeVip is the request method
         * that builds it.
         */
        override fun onResponse(
            call: Call<CheckInResponse?>,
            response: Response<CheckInResponse?>
        ) {
            val body = response.body()

            if (response.isSuccessful && body != null) {
                val checkInResponse = body as CheckInResponse
                if (checkInResponse.code == 0) {
                    callback.onSuccess(checkInResponse)
                } else {
                    callback.onError(Throwable(checkInResponse.message ?: "兑换失败"))
                }
            } else {
                val errorBody = response.errorBody()
                // 如果设置了解析 errorBody，尝试从 errorBody 中提取数据
                if (errorBody != null && parseErrorBody) {
                    val checkInResponse = try {
                        val responseString = errorBody.charStream()
                        responseString?.let {
                            Gson().fromJson(it, CheckInResponse::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                        null
                    }
                    if (checkInResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $checkInResponse")
                        if (checkInResponse.code == 0) {
                            callback.onSuccess(checkInResponse)
                        } else {
                            callback.onError(Throwable(checkInResponse.message ?: "兑换失败"))
                        }
                        return
                    }
                }
                val err = parseApiError(response)
                Log.e(TAG, "onResponse: $err \n errorBody:$errorBody")
                Throwable(err)
                errorCallback.onError(networkError())
            }
        }

        override fun onFailure(call: Call<CheckInResponse?>, t: Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            errorCallback.onError(networkError())
        }
    }

    /**
     * 错误响应结构
     */
    private data class SimpleErrorResponse(
        val message: String?
    )

    /**
     * 通用的网络错误提示
     */
    private fun networkError(): Throwable {
        /**
         * A plain Throwable with a fixed message and no cause. The original network exception
         * stays in the log line of the handler that calls this.
         */
        return Throwable("网络连接失败，请稍后重试")
    }

    /**
     * Function object used as the success handler in getGroupDetail. It accepts both envelope
     * shapes: for DakaGroupDetailResponse the group sits one level deeper in data.groupInfoVO, and
     * for GroupInfoResponse it is data itself. A null at any step, or a response of any other
     * type, ends in onError with a fixed message, so both endpoints share one error path.
     */
    class GroupInfoResponseHandler(
        private val back: Callback<GroupInfo>
    ) : (Any) -> Unit {
        override fun invoke(resp: Any) {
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
     * createThrowable().
     */
    class GroupInfoErrorHandler(
        private val back: Callback<GroupInfo>
    ) : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            back.onError(createThrowable())
        }
    }

    /**
     * Unlike most handlers here, code 0 alone is enough: body.data is forwarded even when it is
     * null. The callback is declared Callback<Any?>, and getTotalCheer's Callback<Int> fits
     * because Callback is declared out T. errorCallback can be Callback<*> because only onError,
     * which takes a Throwable, is called on it.
     */
    class RoomTotalCheerCallback(
        private val parseErrorBody: Boolean, // 是否解析 errorBody
        private val callback: Callback<Any?>,
        private val errorCallback: Callback<*> // 用于 createThrowable 的回调
    ) : retrofit2.Callback<RoomTotalCheerResponse> {

        override fun onResponse(call: retrofit2.Call<RoomTotalCheerResponse>, response: Response<RoomTotalCheerResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // 如果响应成功，直接处理 succ 的 data
                if (body.code == 0) {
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
                        return // 解析成功，直接返回，不再走后续错误处理
                    }
                }
                // 使用默认方法解析错误信息
                val errorMessage = parseApiErrorOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage \n errorBody:$errorBodyStr")
                Throwable(errorMessage)
                errorCallback.onError(createThrowable())
            }
        }

        override fun onFailure(call: retrofit2.Call<RoomTotalCheerResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            // 网络请求失败时，调用 errorCallback 的 onError
            errorCallback.onError(createThrowable())
        }
    }

    /**
     * Maps a LiveResponse to a Boolean for resumeVideo. Code 0 gives onSuccess(true), and any
     * other code gives onError on callback with a fixed message. The callback type is Boolean?,
     * but this class passes only true.
     */
    class RestoreVideoCallback(
        private val parseErrorBody: Boolean, // 是否解析 errorBody
        private val callback: Callback<Boolean?>,
        private val errorCallback: Callback<*> // 用于 createThrowable 的回调
    ) : retrofit2.Callback<LiveResponse?> {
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
                errorCallback.onError(createThrowable())
            }
        }

        override fun onFailure(call: retrofit2.Call<LiveResponse?>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            // 网络请求失败时，调用 errorCallback 的 onError
            errorCallback.onError(createThrowable())
        }
    }

    /**
     * Shared by getCheerHistory, getStorySent and getRoomCheerHistory, which differ only in
     * endpoint and in the user or room id they send. On code 0 with non-null data it hands
     * body.data to callback, while the third constructor argument receives transport failures and
     * unparsed HTTP errors as createThrowable(). The Callback<CheerPageResponse> at the call sites
     * reaches the Callback<Any?> parameter through Callback's out variance.
     */
    class RoomPageDataRetryCallback(
        private val parseErrorBody: Boolean, // 是否解析 errorBody
        private val callback: Callback<Any?>,
        private val retryCallback: Callback<*> // 用于 createThrowable 的回调
    ) : retrofit2.Callback<CheerPageData> {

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
                retryCallback.onError(createThrowable())
            }
        }

        override fun onFailure(call: retrofit2.Call<CheerPageData>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            retryCallback.onError(createThrowable())
        }
    }

    /**
     * Forwards the whole MinorsModePasswordVerifyResponse with no code check, so
     * verifyMinorsPassword's caller reads the verdict from the response. Only transport failures
     * and unparsed HTTP errors reach errorCallback, as createThrowable().
     */
    class MinorsPasswordVerifyCallback(
        private val parseErrorBody: Boolean,
        private val callback: Callback<MinorsModePasswordVerifyResponse?>,
        private val errorCallback: Callback<*>
    ) : retrofit2.Callback<MinorsModePasswordVerifyResponse?> {
        override fun onResponse(call: retrofit2.Call<MinorsModePasswordVerifyResponse?>, response: Response<MinorsModePasswordVerifyResponse?>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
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
                        callback.onSuccess(verifyData)
                        return
                    }
                }
                val errorMessage = parseApiErrorOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage \n errorBody:$errorBodyStr")
                Throwable(errorMessage)
                errorCallback.onError(createThrowable())
            }
        }

        override fun onFailure(call: retrofit2.Call<MinorsModePasswordVerifyResponse?>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            // 网络请求失败时，调用 errorCallback 的 onError
            errorCallback.onError(createThrowable())
        }
    }

    class MinorsFaceVerifyCallback(
        private val parseErrorBody: Boolean, // 是否解析 errorBody
        private val callback: Callback<MinorsModeGuardianFaceVerifyData?>,
        private val errorCallback: Callback<*>
    ) : retrofit2.Callback<MinorsModeGuardianFaceVerifyResponse> {
        /**
         * Checks data before code; the order does not change the outcome, since both must hold for
         * onSuccess. guardianFaceVerify builds it, and a failed verification and a missing data
         * field share one fixed message.
         */
        override fun onResponse(call: retrofit2.Call<MinorsModeGuardianFaceVerifyResponse>, response: Response<MinorsModeGuardianFaceVerifyResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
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
                errorCallback.onError(createThrowable())
            }
        }

        override fun onFailure(call: retrofit2.Call<MinorsModeGuardianFaceVerifyResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            // 网络请求失败时，调用 errorCallback 的 onError
            errorCallback.onError(createThrowable())
        }
    }



    // ─── 内部工具 ───────────────────────────────────────────────────

    fun networkError(message: String? = null) = Throwable(message ?: "网络连接失败")

    // ─── 回调实现类 ──────────────────────────────────────────────────

    class LearnTimeCallback(
        val parseErrorBody: Boolean,
        val callback: Callback<LearnTime>,
        val errorCallback: Callback<LearnTime>
    ) : retrofit2.Callback<LearnTimeResponse> {
        override fun onFailure(call: Call<LearnTimeResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(networkError())
        }
        // Early returns replace the if/else of the older handlers. A 2xx with a body returns after
        // the code check, a parsed error body returns after the same check, and only then does the
        // generic failure run.
        override fun onResponse(call: Call<LearnTimeResponse>, response: Response<LearnTimeResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                if (body.code == 0 && body.data != null) callback.onSuccess(body.data)
                else callback.onError(Throwable("获取失败"))
                return
            }
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                val obj = try {
                    errorBody.charStream()?.let { Gson().fromJson(it, LearnTimeResponse::class.java) }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
                if (obj != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $obj")
                    if (obj.code == 0 && obj.data != null) callback.onSuccess(obj.data)
                    else callback.onError(Throwable("获取失败"))
                    return
                }
            }
            val msg = parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
            Throwable(msg)
            errorCallback.onError(networkError())
        }
    }

    class UploadVideoCallback2(
        val parseErrorBody: Boolean,
        val callback: Callback<RecentVideo>,
        val errorCallback: Callback<RecentVideo>
    ) : retrofit2.Callback<UploadVideoResponse> {
        override fun onFailure(call: Call<UploadVideoResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(networkError())
        }
        /**
         * Same flow as LearnTimeCallback, applied to UploadVideoResponse: the RecentVideo in data
         * goes to onSuccess on code 0. updateVideoRecord builds it, and its fixed failure message
         * differs from the one the fetch handlers use.
         */
        override fun onResponse(call: Call<UploadVideoResponse>, response: Response<UploadVideoResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                if (body.code == 0 && body.data != null) callback.onSuccess(body.data)
                else callback.onError(Throwable("修改失败"))
                return
            }
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                val obj = try {
                    errorBody.charStream()?.let { Gson().fromJson(it, UploadVideoResponse::class.java) }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
                if (obj != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $obj")
                    if (obj.code == 0 && obj.data != null) callback.onSuccess(obj.data)
                    else callback.onError(Throwable("修改失败"))
                    return
                }
            }
            val msg = parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
            Throwable(msg)
            errorCallback.onError(networkError())
        }
    }

    class LiveCallback5(
        val parseErrorBody: Boolean,
        val callback: Callback<LiveResponse>,
        val errorCallback: Callback<LiveResponse>
    ) : retrofit2.Callback<LiveResponse> {
        override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(networkError())
        }
        /**
         * Forwards the whole LiveResponse with no code check, like LiveCallback, but reports HTTP
         * and transport failures through networkError(). createRoom builds it, so its caller reads
         * the outcome from the response itself.
         */
        override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                callback.onSuccess(body)
                return
            }
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                val obj = try {
                    errorBody.charStream()?.let { Gson().fromJson(it, LiveResponse::class.java) }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
                if (obj != null) { Log.e("WsHttpApi-object", "解析 errorBody 成功: $obj"); callback.onSuccess(obj); return }
            }
            val msg = parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
            Throwable(msg)
            errorCallback.onError(networkError())
        }
    }

    class RecentVideoListCallback(
        val parseErrorBody: Boolean,
        val callback: Callback<List<RecentVideo>>,
        val errorCallback: Callback<List<RecentVideo>>
    ) : retrofit2.Callback<RecentVideoResponse> {
        override fun onFailure(call: Call<RecentVideoResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(networkError())
        }
        /**
         * A non-null empty list passes as success, so an empty video list reaches onSuccess.
         * getRecentVideos builds this handler and sends no arguments.
         */
        override fun onResponse(call: Call<RecentVideoResponse>, response: Response<RecentVideoResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                if (body.code == 0 && body.data != null) callback.onSuccess(body.data)
                else callback.onError(Throwable("获取失败"))
                return
            }
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                val obj = try {
                    errorBody.charStream()?.let { Gson().fromJson(it, RecentVideoResponse::class.java) }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
                if (obj != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $obj")
                    if (obj.code == 0 && obj.data != null) callback.onSuccess(obj.data)
                    else callback.onError(Throwable("获取失败"))
                    return
                }
            }
            val msg = parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
            Throwable(msg)
            errorCallback.onError(networkError())
        }
    }

    class ScoreSignInRecordCallback(
        val parseErrorBody: Boolean,
        val callback: Callback<ScoreSignInRecordData>,
        val errorCallback: Callback<ScoreSignInRecordData>
    ) : retrofit2.Callback<ScoreSignInRecordResponse> {
        override fun onFailure(call: Call<ScoreSignInRecordResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(networkError())
        }
        /**
         * getScoreSignInRecord requests these records 10 per page. This handler passes the data
         * page through on code 0 without touching its contents.
         */
        override fun onResponse(call: Call<ScoreSignInRecordResponse>, response: Response<ScoreSignInRecordResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                if (body.code == 0 && body.data != null) callback.onSuccess(body.data)
                else callback.onError(Throwable("获取失败"))
                return
            }
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                val obj = try {
                    errorBody.charStream()?.let { Gson().fromJson(it, ScoreSignInRecordResponse::class.java) }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
                if (obj != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $obj")
                    if (obj.code == 0 && obj.data != null) callback.onSuccess(obj.data)
                    else callback.onError(Throwable("获取失败"))
                    return
                }
            }
            val msg = parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
            Throwable(msg)
            errorCallback.onError(networkError())
        }
    }

    class DailyTaskCallback(
        val parseErrorBody: Boolean,
        val callback: Callback<DailyTaskData>,
        val errorCallback: Callback<DailyTaskData>
    ) : retrofit2.Callback<DailyTaskResponse> {
        override fun onFailure(call: Call<DailyTaskResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(networkError())
        }
        /**
         * getDailyTask forwards userId and type unchanged. Here, code 0 with non-null data gives
         * the DailyTaskData, and anything else gives a fixed error.
         */
        override fun onResponse(call: Call<DailyTaskResponse>, response: Response<DailyTaskResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                if (body.code == 0 && body.data != null) callback.onSuccess(body.data)
                else callback.onError(Throwable("获取失败"))
                return
            }
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                val obj = try {
                    errorBody.charStream()?.let { Gson().fromJson(it, DailyTaskResponse::class.java) }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
                if (obj != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $obj")
                    if (obj.code == 0 && obj.data != null) callback.onSuccess(obj.data)
                    else callback.onError(Throwable("获取失败"))
                    return
                }
            }
            val msg = parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
            Throwable(msg)
            errorCallback.onError(networkError())
        }
    }

    class EventListCallback(
        val parseErrorBody: Boolean,
        val callback: Callback<List<EventListData>>,
        val errorCallback: Callback<List<EventListData>>
    ) : retrofit2.Callback<EventListResponse> {
        override fun onFailure(call: Call<EventListResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(networkError())
        }
        /**
         * Serves getEventList. An empty event list from the server is forwarded as success, and a
         * null list becomes the fixed error.
         */
        override fun onResponse(call: Call<EventListResponse>, response: Response<EventListResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                if (body.code == 0 && body.data != null) callback.onSuccess(body.data)
                else callback.onError(Throwable("获取失败"))
                return
            }
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                val obj = try {
                    errorBody.charStream()?.let { Gson().fromJson(it, EventListResponse::class.java) }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
                if (obj != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $obj")
                    if (obj.code == 0 && obj.data != null) callback.onSuccess(obj.data)
                    else callback.onError(Throwable("获取失败"))
                    return
                }
            }
            val msg = parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
            Throwable(msg)
            errorCallback.onError(networkError())
        }
    }

    /**
     * Forwards the whole InitMultipartUploadResponse with no code check, for initMultipart. Both
     * failure routes build a Throwable inline with the same text as the default of the public
     * networkError overload.
     */
    class InitMultipartUploadCallback4(
        val parseErrorBody: Boolean,
        val callback: Callback<InitMultipartUploadResponse>,
        val errorCallback: Callback<InitMultipartUploadResponse>
    ) : retrofit2.Callback<InitMultipartUploadResponse> {
        override fun onFailure(call: Call<InitMultipartUploadResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(Throwable("网络连接失败"))
        }
        override fun onResponse(call: Call<InitMultipartUploadResponse>, response: Response<InitMultipartUploadResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                callback.onSuccess(body)
                return
            }
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                val obj = try {
                    errorBody.charStream()?.let { Gson().fromJson(it, InitMultipartUploadResponse::class.java) }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
                if (obj != null) { Log.e("WsHttpApi-object", "解析 errorBody 成功: $obj"); callback.onSuccess(obj); return }
            }
            val msg = parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
            Throwable(msg)
            errorCallback.onError(Throwable("网络连接失败"))
        }
    }

    /**
     * Returns an IllegalStateException, unlike createThrowable and networkError, which return
     * plain Throwable. The blacklist, live-status, search, chat-record and batch handlers use it.
     */
    fun defaultThrowable(message : String = "Unexpected error") : Throwable =
        IllegalStateException(message)

    /**
     * Turns a failed response into a display string. A 401 returns a fixed re-login prompt without
     * reading the body. Otherwise it reads the error body as a string and returns its msg field; a
     * missing msg, a null or unreadable body, or text that is not a JSON object all fall back to
     * response.message(), the HTTP reason phrase. Example: a 500 with {"msg":"busy"} gives busy,
     * and a 500 with the body oops gives the reason phrase.
     */
    fun parseApiErrorOf(response : Response<*>) : String {
        val defaultError = response.message()
        return when (response.code()) {
            401 -> "请重新登录！"
            else -> {
                val error = try {
                    response.errorBody()?.string()
                } catch (e : IOException) {
                    e.printStackTrace()
                    // This return exits parseApiErrorOf itself, not just the try expression, so
                    // the reason phrase becomes the function's result when reading fails.
                    return defaultError
                }

                try {
                    // error ?: return defaultError leaves early when there is no body, and
                    // optString yields the reason phrase when the msg key is absent.
                    JSONObject(error ?: return defaultError).optString("msg", defaultError)
                } catch (e : JSONException) {
                    e.printStackTrace()
                    defaultError
                }
            }
        }
    }

    /**
     * On code 0 it reports a fixed confirmation string rather than anything from the
     * LoginResponse. Other codes pass the response's message to Throwable, and that message is
     * null when the server omits it. Transport failures and unparsed HTTP errors become
     * defaultThrowable().
     */
    class BlacklistCallback(
        private val parseErrorBody: Boolean,
        private val success: Callback<String>,
        private val failure: Callback<String>,
    ) : retrofit2.Callback<LoginResponse> {
        override fun onFailure(call : Call<LoginResponse>, t : Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            failure.onError(defaultThrowable())
        }

        override fun onResponse(call : Call<LoginResponse>, response : Response<LoginResponse>) {
            val responseBody = response.body()
            if(response.isSuccessful && responseBody != null) {
                if (responseBody.code == 0) {
                    success.onSuccess("已被你拉入黑名单")
                } else {
                    success.onError(Throwable(responseBody.message))
                }
            } else {
                val errorBody = response.errorBody()
                // 如果parseErrorBody参数为true，解析errorBody
                if (errorBody != null && parseErrorBody) {
                    // A var assigned inside try replaces the try-expression form of the earlier
                    // handlers. It stays null when the reader is null, when Gson returns null, or
                    // when parsing throws.
                    var errorResponse: LoginResponse? = null
                    try {
                        val reader: Reader? = errorBody.charStream()
                        if (reader != null) {
                            val gson = Gson()
                            errorResponse = gson.fromJson(reader, LoginResponse::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                    }

                    if (errorResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $errorResponse")
                        if (errorResponse.code == 0) {
                            success.onSuccess("已被你拉入黑名单")
                        } else {
                            success.onError(Throwable(errorResponse.message))
                        }
                        return
                    }
                }

                val msg = parseApiErrorOf(response)
                Log.e(TAG, "onResponse: $msg" + " \n errorBody:$errorBody")
                failure.onError(defaultThrowable())
            }
        }
    }
    
    /**
     * Reduces a LiveResponse to true on code 0. xiaMic and pauseVideo both build it, so either
     * caller learns only of success or an error, and gets no data from the response.
     */
    class LiveStatusCallback(
        private val parseErrorBody: Boolean,
        private val success: Callback<Boolean>,
        private val failure: Callback<Boolean>
    ) : retrofit2.Callback<LiveResponse> {
        override fun onFailure(call : Call<LiveResponse>, t : Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            failure.onError(defaultThrowable())
        }
    
        override fun onResponse(call : Call<LiveResponse>, response : Response<LiveResponse>) {
            val responseBody = response.body()
            if(response.isSuccessful && responseBody != null) {
                if (responseBody.code == 0) {
                    success.onSuccess(true)
                } else {
                    success.onError(Throwable("获取失败"))
                }
            } else {
                val errorBody = response.errorBody()
                // 如果parseErrorBody参数为true，解析errorBody
                if (errorBody != null && parseErrorBody) {
                    var errorResponse: LiveResponse? = null
                    try {
                        val reader: Reader? = errorBody.charStream()
                        if (reader != null) {
                            val gson = Gson()
                            errorResponse = gson.fromJson(reader, LiveResponse::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                    }
                    
                    if (errorResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $errorResponse")
                        if (errorResponse.code == 0) {
                            success.onSuccess(true)
                        } else {
                            success.onError(Throwable("获取失败"))
                        }
                        return
                    }
                }
                
                val msg = parseApiErrorOf(response)
                Log.e(TAG, "onResponse: $msg" + " \n errorBody:$errorBody")
                failure.onError(defaultThrowable())
            }
        }
    }
    
    /**
     * The only handler in this object that passes transport or HTTP failure details on. onFailure
     * forwards the original Throwable, and an unparsed HTTP error becomes a Throwable carrying
     * parseApiErrorOf's text. A successful response is forwarded without a code check. exitRoom
     * and closeRoom build it.
     */
    class LiveResponseCallback(
        private val parseErrorBody: Boolean,
        private val success: Callback<LiveResponse>,
        private val failure: Callback<LiveResponse>
    ) : retrofit2.Callback<LiveResponse> {
        override fun onFailure(call : Call<LiveResponse>, t : Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            failure.onError(t)
        }
    
        override fun onResponse(call : Call<LiveResponse>, response : Response<LiveResponse>) {
            val responseBody = response.body()
            if(response.isSuccessful && responseBody != null) {
                success.onSuccess(responseBody)
            } else {
                val errorBody = response.errorBody()
                // 如果parseErrorBody参数为true，解析errorBody
                if (errorBody != null && parseErrorBody) {
                    var errorResponse: LiveResponse? = null
                    try {
                        val reader: Reader? = errorBody.charStream()
                        if (reader != null) {
                            val gson = Gson()
                            errorResponse = gson.fromJson(reader, LiveResponse::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                    }
    
                    if (errorResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $errorResponse")
                        success.onSuccess(errorResponse)
                        return
                    }
                }
    
                val msg = parseApiErrorOf(response)
                Log.e(TAG, "onResponse: $msg" + " \n errorBody:$errorBody")
                // Example: a 401 reaches the caller as the re-login prompt, and a 500 with
                // {"msg":"busy"} reaches it as busy.
                failure.onError(Throwable(msg))
            }
        }
    }

    /**
     * Unwraps SearchData for searchUsers on code 0 with non-null data. A refused search, a null
     * data field, an unparsed HTTP error and a transport failure all produce defaultThrowable(),
     * so the caller cannot tell them apart by the error.
     */
    class SearchResponseCallback(
        private val parseErrorBody: Boolean,
        private val success: Callback<SearchData>,
        private val failure: Callback<SearchData>
    ) : retrofit2.Callback<SearchResponse> {
        override fun onFailure(call : Call<SearchResponse>, t : Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            failure.onError(defaultThrowable())
        }
        
        override fun onResponse(call : Call<SearchResponse>, response : Response<SearchResponse>) {
            val responseBody = response.body()
            if(response.isSuccessful && responseBody != null) {
                if (responseBody.code == 0 && responseBody.data != null) {
                    success.onSuccess(responseBody.data)
                } else {
                    success.onError(defaultThrowable())
                }
            } else {
                val errorBody = response.errorBody()
                // 如果parseErrorBody参数为true，解析errorBody
                if (errorBody != null && parseErrorBody) {
                    var errorResponse: SearchResponse? = null
                    try {
                        val reader: Reader? = errorBody.charStream()
                        if (reader != null) {
                            val gson = Gson()
                            errorResponse = gson.fromJson(reader, SearchResponse::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                    }
                    
                    if (errorResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $errorResponse")
                        if (errorResponse.code == 0 && errorResponse.data != null) {
                            success.onSuccess(errorResponse.data)
                        } else {
                            success.onError(defaultThrowable())
                        }
                        return
                    }
                }
    
                val msg = parseApiErrorOf(response)
                Log.e(TAG, "onResponse: $msg" + " \n errorBody:$errorBody")
                failure.onError(defaultThrowable())
            }
        }
    }

    /**
     * searchInviteCode carries a bare list in data. This handler wraps that list into a
     * SearchData, so searchUsersByInviteCode and searchUsers give their caller the same type.
     */
    class SearchInviteCodeCallback(
        private val parseErrorBody: Boolean,
        private val success: Callback<SearchData>,
        private val failure: Callback<SearchData>
    ) : retrofit2.Callback<searchInviteCode> {
        override fun onFailure(call : Call<searchInviteCode>, t : Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            failure.onError(defaultThrowable())
        }
        
        override fun onResponse(call : Call<searchInviteCode>, response : Response<searchInviteCode>) {
            val responseBody = response.body()
            if(response.isSuccessful && responseBody != null) {
                if (responseBody.code == 0 && responseBody.data != null) {
                    // total is set from the size of the returned list, not from a server-side
                    // count. For example, three matches on a page give three rows and a total of
                    // 3, whatever later pages hold.
                    val searchData = SearchData().apply {
                        this.rows = responseBody.data
                        this.total = responseBody.data.size
                    }
                    success.onSuccess(searchData)
                } else {
                    success.onError(defaultThrowable())
                }
            } else {
                val errorBody = response.errorBody()
                // 如果parseErrorBody参数为true，解析errorBody
                if (errorBody != null && parseErrorBody) {
                    var errorResponse: searchInviteCode? = null
                    try {
                        val reader: Reader? = errorBody.charStream()
                        if (reader != null) {
                            val gson = Gson()
                            errorResponse = gson.fromJson(reader, searchInviteCode::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                    }
        
                    if (errorResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $errorResponse")
                        if (errorResponse.code == 0 && errorResponse.data != null) {
                            val searchData = SearchData().apply {
                                this.rows = errorResponse.data
                                this.total = errorResponse.data.size
                            }
                            success.onSuccess(searchData)
                        } else {
                            success.onError(defaultThrowable())
                        }
                        return
                    }
                }
    
                val msg = parseApiErrorOf(response)
                Log.e(TAG, "onResponse: $msg" + " \n errorBody:$errorBody")
                failure.onError(defaultThrowable())
            }
        }
    }
    
    /**
     * Used by deleteMessage: a successful delete is reported with the string data the server
     * returns. A business failure gets a fixed message, the same one BaseStringCallback2 uses, and
     * transport failures get defaultThrowable().
     */
    class ChatRecordsCallback(
        private val parseErrorBody: Boolean,
        private val success: Callback<String>,
        private val failure: Callback<String>
    ) : retrofit2.Callback<BaseStringResponse> {
        override fun onFailure(call : Call<BaseStringResponse>, t : Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            failure.onError(defaultThrowable())
        }
    
        override fun onResponse(call : Call<BaseStringResponse>, response : Response<BaseStringResponse>) {
            val responseBody = response.body()
            if(response.isSuccessful && responseBody != null) {
                if (responseBody.code == 0 && responseBody.data != null) {
                    success.onSuccess(responseBody.data)
                } else {
                    success.onError(Throwable("无法获取聊天记录"))
                }
            } else {
                val errorBody = response.errorBody()
                // 如果parseErrorBody参数为true，解析errorBody
                if (errorBody != null && parseErrorBody) {
                    var errorResponse: BaseStringResponse? = null
                    try {
                        val reader: Reader? = errorBody.charStream()
                        if (reader != null) {
                            val gson = Gson()
                            errorResponse = gson.fromJson(reader, BaseStringResponse::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                    }
        
                    if (errorResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $errorResponse")
                        if (errorResponse.code == 0 && errorResponse.data != null) {
                            success.onSuccess(errorResponse.data)
                        } else {
                            success.onError(Throwable("无法获取聊天记录"))
                        }
                        return
                    }
                }
    
                val msg = parseApiErrorOf(response)
                Log.e(TAG, "onResponse: $msg" + " \n errorBody:$errorBody")
                failure.onError(defaultThrowable())
            }
        }
    }
    
    /**
     * Reduces a raw ResponseBody to a Long count, and no path in this class calls onError. A
     * transport failure, an unreadable body and an unparsed HTTP error all call onSuccess(0L), so
     * a caller sees zero both when the count is zero and when the request failed.
     */
    class CountCallback(
        private val parseErrorBody: Boolean,
        private val success: Callback<Long>,
        private val failure: Callback<Long>
    ) : retrofit2.Callback<ResponseBody> {
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            failure.onSuccess(0L)
        }
        
        override fun onResponse(call : Call<ResponseBody>, response : Response<ResponseBody>) {
            val responseBody = response.body()
            if(response.isSuccessful && responseBody != null) {
                try {
                    // string() reads the whole body into memory and closes it. Example:
                    // {"data":{"count":3}} gives 3, while a missing data object gives 0 because
                    // optJSONObject returns null, and a missing count gives 0 from optLong's
                    // default.
                    val json = JSONObject(responseBody.string())
                    success.onSuccess(json.optJSONObject("data")?.optLong("count") ?: 0L)
                } catch (
                    e: Exception,
                ) {
                    success.onSuccess(0L)
                }
            } else {
                val errorBody = response.errorBody()
                // 如果parseErrorBody参数为true，解析errorBody
                if (errorBody != null && parseErrorBody) {
                    var errorResponse: ResponseBody? = null
                    try {
                        val reader: Reader? = errorBody.charStream()
                        if (reader != null) {
                            val gson = Gson()
                            errorResponse = gson.fromJson(reader, ResponseBody::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                    }
    
                    if (errorResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $errorResponse")
                        try {
                            val json = JSONObject(errorResponse.string())
                            success.onSuccess(json.optJSONObject("data")?.optLong("count") ?: 0L)
                        } catch (
                            e: Exception,
                        ) {
                            success.onSuccess(0L)
                        }
                        return
                    }
                }
    
                val msg = parseApiErrorOf(response)
                Log.e(TAG, "onResponse: $msg" + " \n errorBody:$errorBody")
                failure.onSuccess(0L)
            }
        }
    }

    /**
     * markAsReadBatch builds it. Code 0 with non-null data forwards the server's string, other
     * codes get a fixed message, and transport failures get defaultThrowable().
     */
    class BatchDeleteMessagesCallback(
        private val parseErrorBody: Boolean,
        private val success: Callback<String>,
        private val failure: Callback<String>
    ) : retrofit2.Callback<BaseStringResponse> {
        override fun onFailure(call : Call<BaseStringResponse>, t : Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            failure.onError(defaultThrowable())
        }
    
        override fun onResponse(call : Call<BaseStringResponse>, response : Response<BaseStringResponse>) {
            val responseBody = response.body()
            if(response.isSuccessful && responseBody != null) {
                if (responseBody.code == 0 && responseBody.data != null) {
                    success.onSuccess(responseBody.data)
                } else {
                    success.onError(Throwable("批量删除消息失败"))
                }
            } else {
                val errorBody = response.errorBody()
                // 如果parseErrorBody参数为true，解析errorBody
                if (errorBody != null && parseErrorBody) {
                    var errorResponse: BaseStringResponse? = null
                    try {
                        val reader: Reader? = errorBody.charStream()
                        if (reader != null) {
                            val gson = Gson()
                            errorResponse = gson.fromJson(reader, BaseStringResponse::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                    }
        
                    if (errorResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $errorResponse")
                        if (errorResponse.code == 0 && errorResponse.data != null) {
                            success.onSuccess(errorResponse.data)
                        } else {
                            success.onError(Throwable("批量删除消息失败"))
                        }
                        return
                    }
                }
    
                val msg = parseApiErrorOf(response)
                Log.e(TAG, "onResponse: $msg" + " \n errorBody:$errorBody")
                failure.onError(defaultThrowable())
            }
        }
    }

    /**
     * A getter, so each request re-fetches ApiClient.getInstance() and calls createService on it.
     * This object keeps no service instance between calls.
     */
    internal val httpUtil: ApiClient get() = ApiClient.getInstance()
    /**
     * Evaluated once, while this object initializes. Later changes to what MainApplication returns
     * are not seen here.
     */
    internal val databaseManager: WsHttpDatabaseUtil = MainApplication.getHttpDatabaseUtil()
    /**
     * A public Gson instance. The response handlers above construct their own Gson for each
     * error-body parse instead of using it.
     */
    val cache = Gson()

    /**
     * toMediaTypeOrNull returns null only for a malformed type string. This constant parses, so
     * the JSON bodies below are sent as application/json in UTF-8.
     */
    private const val JSON_TYPE = "application/json; charset=utf-8"

    abstract class Callback<out T> {
        abstract fun onSuccess(value: @UnsafeVariance T)

        /**
         * The default only logs, so a subclass that does not override it gets no signal beyond the
         * log line. Business failures and network failures from the handlers both land here.
         */
        open fun onError(t: Throwable) {
            Log.e("WsHttpApi-object", "this onError: $t")
        }

        /**
         * No-op by default. Subclasses that want cached data override it; the rest can ignore it.
         */
        open fun onCache(o: @UnsafeVariance T) {}
    }


    /**
     * 通过邀请码搜索好友
     */
    fun searchUsersByInviteCode(content: String, pageNum: Int, callbackAll: Callback<SearchData>) {
        // The page size is fixed at 40 here and in searchUsers, and pageNum is passed through
        // unchanged.
        val pageSize = 40
        val call = httpUtil.createService(FriendApi::class.java).searchUsersByInviteCode(content, pageNum, pageSize)
        call.enqueue(SearchInviteCodeCallback(false, callbackAll, callbackAll))
    }

    fun searchUsers(content: String, pageNum: Int, callbackAll: Callback<SearchData>) {
        val pageSize = 40
        val call = httpUtil.createService(FriendApi::class.java).searchUsers(content, pageNum, pageSize)
        call.enqueue(SearchResponseCallback(false, callbackAll, callbackAll))
    }


    /**
     * 获取我的学友
     */
    fun getFriendRecommend(userId: Long, type: Int, back: Callback<FriendData>) {
        // type doubles as the page number in the request body, so the cache read runs only for
        // page 1. The read is launched on Dispatchers.Default and the network call is enqueued
        // right after without waiting, so the cached and fresh results can reach back in either
        // order.
        if (type == 1) {
            // 第一页先读取缓存
            GlobalScope.launch(Dispatchers.Default) {
                getResponseCache("getMyStudyFriends", userId.toString(),
                        back)
            }
        }
        // Example: userId 42 and type 2 give a body holding pageNumber 2, pageSize 15 and userId
        // 42. The page size is fixed at 15 here.
        val putNumber = JSONObject().put("pageNumber", type).put("pageSize", 15).put("userId", userId)
        val requestBody = putNumber.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(FriendApi::class.java).getFriendsList(requestBody)
        call.enqueue(FriendResponseCallback(false, back, type, userId, back))
    }

    fun getBlacklistCheck(userId: Long, targetUserId: Long, callbackAll: Callback<String>) {
        // joinBlacklist takes the current user id and the target user id. BlacklistCallback turns
        // code 0 into a fixed confirmation string.
        val call = httpUtil.createService(WestudyApi::class.java).joinBlacklist(userId, targetUserId)
        call.enqueue(BlacklistCallback(false, callbackAll, callbackAll))
    }


    /**
     * 图片聊天
     */
    fun uploadChatImage(body: RequestBody, back: Callback<String>) {
        val call = httpUtil.createService(DiaryApi::class.java).uploadChatImage(body)
        call.enqueue(UploadAvatarCallback4(false, back, back))
    }

    /**
     * 创建自建房
     */
    fun createRoom(userId: Long, type: Int, roomName: String, roomDes: String, avatar: String, studyContent: String, max: Int,
                   pwd: String, back: Callback<LiveResponse>) {
        // roomPublisherMax is sent as a string, not a number. The visibility flags below also
        // differ in JSON type: privateRoom is the string 1, while isPwd and isFriend are the
        // number 1.
        val obj = JSONObject()
        obj.put("ownerUserId", userId)
        obj.put("roomAvatar", avatar)
        obj.put("roomName", roomName)
        obj.put("roomPublisherMax", max.toString())
        obj.put("studyContent", studyContent)
        // type picks one visibility flag: 1 marks the room private, 2 adds isPwd with the
        // password, and 3 adds isFriend. Any other value adds no flag, and pwd is sent only for
        // type 2.
        when (type) {
            1 -> obj.put("privateRoom", "1") //仅自己可见
            2 -> {
                obj.put("isPwd", 1)
                obj.put("pwd", pwd)
            }

            3 -> obj.put("isFriend", 1)
        }
        // TextUtils.isEmpty is true for both null and empty, so an empty description leaves
        // roomDesc out of the body rather than sending an empty string.
        if (!TextUtils.isEmpty(roomDes)) {
            obj.put("roomDesc", roomDes)
        }
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(LiveApi::class.java).createRoom(body)
        call.enqueue(LiveCallback5(false, back, back))
    }


    /**
     * 添加认可(打call)
     */
    fun addCheer(roomId: Int, fromUserId: Long, toUserId: Long, back: Callback<roomCheerResponse>) {
        val call1 = httpUtil.createService(LiveApi::class.java).addCheer(roomId, fromUserId, toUserId)
        // The only request method in this object that passes true for parseErrorBody.
        call1.enqueue(RoomCheerCallback(true, back, back))
    }


    fun followUser(userId: Long, followUserId: Long, callbackAll: Callback<LiveResponse>) {
        val call = httpUtil.createService(LiveApi::class.java).followUser(userId, followUserId)
        call.enqueue(LiveCallback4(false, callbackAll, callbackAll))
    }

    fun unfollowUser(userId: Long, followUserId: Long, callbackAll: Callback<LiveResponse>) {
        val call = httpUtil.createService(LiveApi::class.java).unfollowUser(userId, followUserId)
        call.enqueue(LiveCallback2(false, callbackAll, callbackAll))
    }

    fun kickUser(userId: Long, friendsUserId: Long, callbackAll: Callback<com.google.gson.internal.LinkedTreeMap<*, *>>) {
        // Calls applyBindFriends with an empty string and 3 as its last two arguments. The result
        // reaches the caller as a Gson LinkedTreeMap, so fields are read by key.
        val call = httpUtil.createService(LiveApi::class.java).applyBindFriends(userId, friendsUserId, "",
                3)
        call.enqueue(MapResponseCallback(false, callbackAll, callbackAll))
    }

    fun getFriendsLiveList(userId: Long, friendsUserId: Long, callbackAll: Callback<com.google.gson.internal.LinkedTreeMap<*, *>>) {
        // Calls unbindFriends with both ids, and the result arrives as an untyped LinkedTreeMap,
        // as it does in kickUser.
        val call = httpUtil.createService(LiveApi::class.java).unbindFriends(userId, friendsUserId)
        call.enqueue(MapResponseCallback2(false, callbackAll, callbackAll))
    }

    /**
     * 发送学习时间
     */
    fun saveLearnRecord(back: Callback<LearnStopData>) {
        // confirmLearn takes no arguments from here, and LearnStopTimeCallback unwraps the
        // LearnStopData reply.
        val call = httpUtil.createService(LearnTimeApi::class.java).confirmLearn()
        call.enqueue(LearnStopTimeCallback(false, back, back))
    }

    /**
     * 开始学习计时
     */
    fun getNotSaveLearnRecord(back: Callback<LearnContentBean>) {
        // fastLearnContent takes no arguments. LearnContentCallback2 turns a code-0 reply with no
        // data into an empty LearnContentBean, so this caller gets a bean instead of an error.
        val call = httpUtil.createService(LearnTimeApi::class.java).fastLearnContent()
        call.enqueue(LearnContentCallback2(false, back, back))
    }

    /**
     * 手动发送自己的学习时间
     */
    fun allTiming(type: Int, studyInfoName: String, userId: Long, contentId: Int, back: Callback<LearnAllData>) {
        // The body carries type, studyInfoName, userId and contentId exactly as given; nothing
        // here checks the values or fills in defaults.
        val obj = JSONObject()
        obj.put("type", type)
        obj.put("studyInfoName", studyInfoName)
        obj.put("userId", userId)
        obj.put("contentId", contentId)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(LearnTimeApi::class.java).addAllTiming(body)
        call.enqueue(LearnAllTimeCallback(false, back, back))
    }

    /**
     * 手动编辑自己的学习内容
     */
    fun editLearnTimeContent(rise: String?, content: String?, studyInfoName: Boolean?, contentId: Int,
                             back: Callback<Boolean>) {
        // org.json drops a key when put is given null, so a null rise, content or studyInfoName
        // leaves backgroundUrl, copy or steep out of the body rather than sending a null value.
        val ob = JSONObject()
        ob.put("backgroundUrl", rise) //背景
        ob.put("copy", content)
        ob.put("steep", studyInfoName)
        ob.put("id", contentId)
        val body = ob.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(LearnTimeApi::class.java).updateLearnContent(body)
        call.enqueue(LearnContentCallback(false, back, back))
    }

    /**
     * 获取学习内容列表(计划)
     */
    fun getTargetList(back: Callback<List<TargetData>>) {
        // codeId is fixed at 0 for every call to getTargetItems.
        val codeId = 0
        val call = httpUtil.createService(WestudyApi::class.java).getTargetItems(codeId)
        call.enqueue(TargetListCallback(false, back, back))
    }

    /**
     * 绑定邀请码
     */
    fun bindInviteCode(code: String, callbackAll: Callback<Int>) {
        val call = httpUtil.createService(WestudyApi::class.java).bindInviteCode(code)
        call.enqueue(BindInviteCodeCallback(false, callbackAll, callbackAll))
    }

    /**
     * 设置学习计划
     */
    fun saveUserTarget(userId: Long, targetId: Int, back: Callback<Boolean>) {
        // The body holds userId and targetId only. AddTargetCallback reports the result as a
        // Boolean.
        val obj = JSONObject().put("userId", userId).put("targetId", targetId)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(WestudyApi::class.java).addTarget(body)
        call.enqueue(AddTargetCallback(false, back, back))
    }

    /**
     * 获取房间信息
     */
    fun getRoomInfo(roomId: Int, userId: Long, back: Callback<Data>) {
        val call = httpUtil.createService(LiveApi::class.java).getRoomInfo(roomId, userId)
        call.enqueue(LiveDataCallback(false, back, back))
    }

    /**
     * 获取用户直播状态
     */
    fun getUserLiveStatus(roomId: Int?, userId: Long, back: Callback<UserLiveStatusData>) {
        // roomId may be null and is passed to getUserLiveStatus unchanged.
        val call = httpUtil.createService(LiveApi::class.java).getUserLiveStatus(roomId, userId)
        call.enqueue(UserLiveStatusCallback(false, back, back))
    }


    fun phoneLogin(phone: String, password: String, back: Callback<LoginResponse>) {
        // Sends the password argument under both code and confirmPassword, together with phone, to
        // loginWithCode. bindMinorsGuardianCheck also uses LoginCallback for its reply.
        val requestJson = JSONObject().put("code", password).put("phone", phone)
                .put("confirmPassword", password)
        val requestBody = requestJson.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(WestudyApi::class.java).loginWithCode(requestBody)
        call.enqueue(LoginCallback(false, back, back))
    }

    /**
     * 密码登录
     */
    fun passwordLogin(phone: String, password: String, back: Callback<LoginResponse>) {
        // Unlike phoneLogin, the password goes under the password key only, and LoginCallback2
        // handles the reply.
        val requestJson = JSONObject().put("password", password).put("phone", phone)
        val requestBody = requestJson.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(WestudyApi::class.java).loginWithPassword(requestBody)
        call.enqueue(LoginCallback2(false, back, back))
    }

    /**
     * 注册
     */
    fun register(phone: String, password: String, confirmPassword: String, back: Callback<RegisterResponse>) {
        // confirmPassword is sent as given; nothing here compares it with password.
        val jsonObject = JSONObject().put("phone", phone).put("password", password)
                .put("confirmPassword", confirmPassword)
        val requestBody = jsonObject.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(WestudyApi::class.java).registerOrLogin(requestBody)
        call.enqueue(RegisterCallback(false, back, back))
    }

    fun getLearnTimeState(userId: Long, back: Callback<LearnTime>) {
        // LearnTimeCallback gives the LearnTime in data on code 0, and gives networkError() on a
        // transport or HTTP failure.
        val call = httpUtil.createService(LiveApi::class.java).getLearnTime(userId)
        call.enqueue(LearnTimeCallback(false, back, back))
    }


    /**
     * 获取学习信息
     */
    fun getLearnInfo(userId: Long, back: Callback<LearnInfo>) {
        val call = httpUtil.createService(LearnTimeApi::class.java).getLearnInfo(userId)
        call.enqueue(LearnInfoCallback(false, back, back))
    }


    /**
     * 发文件
     */
    fun uploadLogFile(userId: Long, body: RequestBody, back: Callback<String>) {
        // userId goes in the call and the file goes in body. The returned string reaches back
        // through UploadAvatarCallback3.
        val call = httpUtil.createService(LiveApi::class.java).uploadLogFile(userId, body)
        call.enqueue(UploadAvatarCallback3(false, back, back))
    }

    /**
     * 获取最近聊天列表
     */
    fun getRecentChatList(userId: Long, back: Callback<List<RecentChat>>) {
        // The cache read and the network request start together with no ordering, as in
        // getFriendRecommend. Here the cache is read on every call, not only for a first page, and
        // userId serves as the cache key and is also given to RecentChatListCallback.
        GlobalScope.launch(Dispatchers.Default) {
            loadCache("getRecentChatList", userId.toString(),
                    back)
        }
        val call = httpUtil.createService(LiveApi::class.java).getRecentChatList(userId)
        call.enqueue(RecentChatListCallback(false, back, userId, back))
    }


    /**
     * 修改消息已读状态
     */
    fun markMessageAsRead(userId: Long, msgID: Long, back: Callback<String>) {
        val call = httpUtil.createService(MessageApi::class.java).markAsRead(userId, msgID)
        call.enqueue(BaseStringCallback2(false, back, back))
    }

    /**
     * 从列表删除消息
     */
    fun deleteMessage(userId: Long, msgID: Long, back: Callback<String>) {
        val call = httpUtil.createService(MessageApi::class.java).deleteMessage(userId, msgID)
        // deleteMessage uses ChatRecordsCallback, while markMessageAsRead uses
        // BaseStringCallback2. Both unwrap a BaseStringResponse's string data on code 0.
        call.enqueue(ChatRecordsCallback(false, back, back))
    }

    /**
     * 获取未同步的消息
     */
    fun getUnsyncedMessageList(userId: Long, back: Callback<List<MessageBean>>) {
        val call = httpUtil.createService(MessageApi::class.java).getUnsyncedMessages(userId)
        call.enqueue(MessageBeanListCallback(false, back, back))
    }


    /**
     * 获取签到信息
     */
    fun getScoreSignInRecord(userId: Long, page: Int, back: Callback<ScoreSignInRecordData>) {
        // Records are requested 10 per page, and page is passed through unchanged.
        val pageSize = 10
        val call = httpUtil.createService(WestudyApi::class.java).getScoreSignInRecords(userId, page, pageSize)
        call.enqueue(ScoreSignInRecordCallback(false, back, back))
    }

    /**
     * 获取活动列表
     */
    fun getEventList(back: Callback<List<EventListData>>) {
        val call = httpUtil.createService(WestudyApi::class.java).getVipEvents()
        call.enqueue(EventListCallback(false, back, back))
    }

    /**
     * 用户签到
     */
    fun checkIn(userId: Long, signInDate: String, back: Callback<CheckInData>) {
        val call = httpUtil.createService(WestudyApi::class.java).getCheckIn(userId, signInDate)
        // signInDate is passed as the caller formatted it; nothing here parses or checks it.
        call.enqueue(CheckInCallback2(false, back, back))
    }

    fun exchangeVip(userId: Long, type: Int, back: Callback<CheckInResponse>) {
        // userId is passed twice, as both leading arguments of exchangeScoreForVip. On code 0 the
        // whole CheckInResponse comes back through CheckInCallback.
        val call = httpUtil.createService(WestudyApi::class.java).exchangeScoreForVip(userId, userId, type)
        call.enqueue(CheckInCallback(false, back, back))
    }

    /**
     * 获取系统消息
     */
    fun getSystemMessage(page: Int, userId: Long, back: Callback<SystemMessageData>) {
        // The page size of 10 is written inline in the call rather than held in a local.
        val call = httpUtil.createService(MessageApi::class.java).getSystemMessages(page, 10, userId)
        call.enqueue(SystemMessageCallback(false, back, back))
    }

    /**
     * 批量删除消息
     */
    fun deleteMessages(userId: Long, msgIDList: List<Int>, back: Callback<String>) {
        val call = httpUtil.createService(MessageApi::class.java).deleteMessages(userId, msgIDList)
        // deleteMessages and markAsReadBatch both send userId with the id list. An empty list is
        // sent unchanged.
        call.enqueue(BaseStringCallback3(false, back, back))
    }

    /**
     * 批量标记消息为已读
     */
    fun markAsReadBatch(userId: Long, msgIDList: List<Int>, back: Callback<String>) {
        val call = httpUtil.createService(MessageApi::class.java).markAsReadBatch(userId, msgIDList)
        call.enqueue(BatchDeleteMessagesCallback(false, back, back))
    }

    /**
     * 获取消息列表
     */
    fun getMessagePage(userId: Long, afterId: Int, page: Int?, back: Callback<MessagePageData>) {
        // 50 messages per page. afterId and the nullable page go to getAllMessageList unchanged,
        // and getMessageListAfter below sends the same values to getPrivateMessageList.
        val pageSize = 50
        val call = httpUtil.createService(MessageApi::class.java).getAllMessageList(userId, afterId, page, pageSize)
        call.enqueue(MessageListCallback(false, back, back))
    }

    /**
     * 获取消息列表
     */
    fun getMessageListAfter(userId: Long, afterId: Int, page: Int?, back: Callback<MessagePageData>) {
        val pageSize = 50
        val call = httpUtil.createService(MessageApi::class.java).getPrivateMessageList(userId, afterId, page,
                pageSize)
        call.enqueue(MessageListCallback2(false, back, back))
    }

    /**
     * 上传头像
     */
    fun uploadAvatar(body: RequestBody, back: Callback<String>) {
        val call = httpUtil.createService(WestudyApi::class.java).uploadAvatarUrl(body)
        call.enqueue(UploadAvatarCallback2(false, back, back))
    }

    /**
     * Same endpoint as uploadAvatar; the difference is the handler, which also receives avatarPath
     * and userId.
     */
    fun uploadUserAvatar(body: RequestBody, userId: Long, avatarPath: String?, back: Callback<String>) {
        val call = httpUtil.createService(WestudyApi::class.java).uploadAvatarUrl(body)
        call.enqueue(UploadAvatarCallback(false, back, avatarPath, userId, back))
    }

    /**
     * 上传身份证
     */
    fun uploadIdCard(body: RequestBody, back: Callback<String>) {
        val call = httpUtil.createService(WestudyApi::class.java).uploadIdCard(body)
        call.enqueue(UploadAvatarResultCallback(false, back, back))
    }

    /**
     * 修改个人信息
     */
    fun updatePersonalInfo(userId: Long, content: String, back: Callback<PersonalInfo>) {
        // content must already be JSON text, because it is wrapped as the body without parsing or
        // validation.
        val requestBody1 = content.toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(WestudyApi::class.java).updatePersonalInfo(userId, requestBody1)
        call.enqueue(PersonalInfoCallback(false, back, back))
    }

    /**
     * 检查版本
     */
    fun initSystem(back: Callback<TipData>) {
        // initSystem sends the platform with a fixed version of 0, while checkVersion sends the
        // real version to getSystemTips. Each uses its own handler for the TipData.
        val call = httpUtil.createService(WestudyApi::class.java).initSystem("android", "0")
        call.enqueue(VersionTipCallback(false, back, back))
    }

    fun checkVersion(version: String, back: Callback<TipData>) {
        val call = httpUtil.createService(WestudyApi::class.java).getSystemTips("android", version)
        call.enqueue(VersionCheckCallback(false, back, back))
    }

    /**
     * 获取用户加入的小组
     */
    fun getUserJoinedGroup(userId: Long, back: Callback<List<UserGroupBean>>) {
        // Same cache-then-network pattern as getRecentChatList, keyed by getUserJoinedGroup and
        // userId.
        GlobalScope.launch(Dispatchers.Default) {
            loadCache("getUserJoinedGroup", userId.toString(),
                    back)
        }
        val call = httpUtil.createService(WestudyApi::class.java).getUserGroups(userId)
        call.enqueue(UserGroupCallback(false, back, userId, back))
    }

    /**
     * 获取好友学习时长
     */
    fun getFriendLiveLearning(back: Callback<LearnDurationRankData>) {
        // The ranking methods from here to getAllTotalLearning7Days differ only in endpoint and
        // handler class, and each delivers LearnDurationRankData through back.
        val call = httpUtil.createService(WestudyApi::class.java).getFriendTodayLiveRanking()
        call.enqueue(LearnDurationRankCallback2(false, back, back))
    }

    /**
     * 获取本周学习时长
     */
    fun getAllLiveLearning(back: Callback<LearnDurationRankData>) {
        val call = httpUtil.createService(WestudyApi::class.java).getUserTodayLiveRanking()
        call.enqueue(LearnDurationRankCallback4(false, back, back))
    }

    /**
     * 获取本周好友学习时长
     */
    fun getFriendLiveLearning7Days(back: Callback<LearnDurationRankData>) {
        val call = httpUtil.createService(WestudyApi::class.java).getFriendLiveRanking7Days()
        call.enqueue(LearnDurationRankCallback(false, back, back))
    }

    /**
     * 获取本周学习时长
     */
    fun getAllLiveLearning7Days(back: Callback<LearnDurationRankData>) {
        val call = httpUtil.createService(WestudyApi::class.java).getUser7DaysLiveRanking()
        call.enqueue(LearnDurationRankCallback3(false, back, back))
    }

    /**
     * 获取本周全部时长
     */
    fun getAllTotalLearning(back: Callback<LearnDurationRankData>) {
        val call = httpUtil.createService(WestudyApi::class.java).getUserTodayTotalLearningRanking()
        call.enqueue(LearnDurationRankRetryCallback(false, back, back))
    }

    /**
     * 领取优惠券
     */
    fun receiveCoupon(tplId: Long, back: Callback<Boolean>) {
        // The body is built from a string template. tplId is a Long, so it appears as a bare JSON
        // number, for example {"tplId":12}.
        val body1 = "{\"tplId\":$tplId}".toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(WestudyApi::class.java).receiveCoupon(body1)
        call.enqueue(CouponCheckCallback(false, back, back))
    }

    /**
     * 获取本周全部时长
     */
    fun getAllTotalLearning7Days(back: Callback<LearnDurationRankData>) {
        val call = httpUtil.createService(WestudyApi::class.java).getUser7DaysTotalLearningRanking()
        call.enqueue(LearnDurationRankMessageCallback(false, back, back))
    }

    /**
     * 获取我发布的房间
     */
    fun getMyPublisherRooms(page: Int, pageSize: Int, userId: Long, back: Callback<MyPublisherRoomPage>) {
        val call = httpUtil.createService(LiveApi::class.java).getPublisherHistory(userId, page, pageSize)
        call.enqueue(MyPublisherRoomCallback(false, back, back))
    }

    /**
     * 解析接口错误信息
     */
    fun parseApiError(response: Response<*>): String {
        // Builds a log string from a failed response. A non-empty error body is read as JSON: code
        // falls back to the HTTP status and message falls back to a fixed text. Example: HTTP 400
        // with {"message":"x"} gives code 400 and message x, and {"code":7} gives code 7 with the
        // fixed text. An empty body gives a fixed text with the status. A body that is not a JSON
        // object, or a read error, is caught and returns a fixed failure string.
        return try {
            val errorBody = response.errorBody()?.string()
            if (!errorBody.isNullOrEmpty()) {
                val errorJson = JSONObject(errorBody)
                val code = errorJson.optInt("code", response.code())
                val message = errorJson.optString("message", "服务器错误")
                "错误码: $code, 错误信息: $message"
            } else {
                "服务器错误，错误码: ${response.code()}"
            }
        } catch (e: Exception) {
            Log.e("WsHttpApi-object", "parseApiError: 解析错误信息失败", e)
            "解析错误信息失败"
        }
    }

    /**
     * 获取广告状态
     */
    fun getAdIsShow(userId: Long, back: Callback<AdIsShowData>) {
        val call = httpUtil.createService(WestudyApi::class.java).getAdIsShow(userId)
        call.enqueue(AdIsShowCallback(false, back, back))
    }

    /**
     * 获取录播列表
     */
    fun getRecentVideos(back: Callback<List<RecentVideo>>) {
        val call = httpUtil.createService(LiveApi::class.java).getRecentVideos()
        call.enqueue(RecentVideoListCallback(false, back, back))
    }

    /**
     * 上报用户app状态
     */
    fun reportAppStatus(appStatus: Int, platform: Int, back: Callback<String>) {
        val call = httpUtil.createService(WestudyApi::class.java).reportAppStatus(appStatus, platform)
        call.enqueue(BaseStringCallback(false, back, back))
    }


    /**
     * 保存缓存
     */
    fun <R> saveCache(method: String, cacheKey: String, data: R) {
        // GlobalScope.launch with no dispatcher runs on Dispatchers.Default. saveCache therefore
        // returns before the write happens, and the caller does not see exceptions thrown by the
        // write.
        GlobalScope.launch {
            saveResponse(method, cacheKey, data as Any)
        }
    }

    /**
     * 删除缓存
     */
    fun deleteCache(method: String, cacheKey: String) {
        // As with saveCache, the deletion runs later on Dispatchers.Default, and this method
        // returns as soon as it is launched.
        GlobalScope.launch {
            deleteResponseCache(method, cacheKey)
        }
    }

    fun deleteTaUserInfoCache(toUserId: Long) {
        // deleteCache returns once the coroutine is launched, so this catch covers the launch
        // call, not the deletion inside it. The method name and key match the cache read in
        // getTaUserInfo.
        try {
            deleteCache("getTaUserInfo", toUserId.toString())
        } catch (e: Throwable) {
            Log.d("WsHttpApi-object", "deleteTaUserInfoCache: error " + e.message)
        }
    }

    /**
     * 获取他人用户信息
     */
    fun getTaUserInfo(userid: Long, callbackAll: Callback<PersonalInfo>) {
        // Reads this user's cached info on Dispatchers.Default while the network request runs;
        // deleteTaUserInfoCache removes the same entry.
        GlobalScope.launch(Dispatchers.Default) {
            getResponseCache("getTaUserInfo", userid.toString(),
                    callbackAll)
        }
        val call = httpUtil.createService(WestudyApi::class.java).getHomepage(userid)
        call.enqueue(UserInfoCallback(false, callbackAll, userid, callbackAll))
    }

    fun getDailyTask(userId: Long, type: Int, back: Callback<DailyTaskData>) {
        // userId and type go to getDailyTasks unchanged, and DailyTaskCallback unwraps the reply.
        val call = httpUtil.createService(WestudyApi::class.java).getDailyTasks(userId, type)
        call.enqueue(DailyTaskCallback(false, back, back))
    }

    fun enableMinorsMode(password: String?, back: Callback<MinorsModeEnableResponse>) {
        val obj = JSONObject()
        // A null or empty password leaves the body as {}; a non-empty one is sent under password.
        if (!password.isNullOrEmpty()) {
            obj.put("password", password)
        }
        val requestBody = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(WestudyApi::class.java).enableMinorsMode(requestBody)
        call.enqueue(MinorsModeEnableCallback(false, back, back))
    }

    fun disableMinorsMode(password: String, back: Callback<MinorsModeDisableResponse>) {
        val obj = JSONObject()
        // Unlike enableMinorsMode, the password is put unconditionally, so an empty string is sent
        // as an empty value.
        obj.put("password", password)
        val requestBody = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(WestudyApi::class.java).disableMinorsMode(requestBody)
        call.enqueue(MinorsModeDisableCallback(false, back, back))
    }

    fun sendMinorsHeartbeat(durationSeconds: Int, back: Callback<MinorsModeHeartbeatData>) {
        val obj = JSONObject()
        // durationSeconds is sent as given; the caller sets the interval between heartbeats.
        obj.put("durationSeconds", durationSeconds)
        val requestBody = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(WestudyApi::class.java).sendMinorsHeartbeat(requestBody)
        call.enqueue(MinorsHeartbeatCallback(false, back, back))
    }

    fun bindMinorsGuardianCheck(phone: String, back: Callback<LoginResponse>) {
        // sendVerifyCode is called with the phone and null as its second argument. LoginCallback
        // handles the reply, as it does for phoneLogin.
        val call = httpUtil.createService(WestudyApi::class.java)
                .sendVerifyCode(phone, null)
        call.enqueue(LoginCallback(false, back, back))
    }

    fun bindMinorsGuardian(guardianName: String, guardianIdCard: String, facePhotoUrl: String, back: Callback<MinorsModeGuardianBindData>) {
        // The guardian's name, id card and face photo URL are sent together in one body, with no
        // checks here.
        val obj = JSONObject()
        obj.put("guardianName", guardianName)
        obj.put("guardianIdCard", guardianIdCard)
        obj.put("facePhotoUrl", facePhotoUrl)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(WestudyApi::class.java)
                .bindMinorsGuardian(body)
        call.enqueue(MinorsModeGuardianBindCallback(false, back, back))
    }

    fun guardianFaceVerify(guardianIdCard: String, facePhotoUrl: String, back: Callback<MinorsModeGuardianFaceVerifyData>) {
        // facePhotoUrl is sent under the key liveFacePhotoUrl here, unlike bindMinorsGuardian and
        // idCardFaceVerify, which send it under facePhotoUrl.
        val obj = JSONObject()
        obj.put("guardianIdCard", guardianIdCard)
        obj.put("liveFacePhotoUrl", facePhotoUrl)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(WestudyApi::class.java)
                .verifyGuardianFace(body)
        call.enqueue(MinorsFaceVerifyCallback(false, back, back))
    }

    fun verifyMinorsPassword(password: String, isGuardianUnlock: Boolean, back: Callback<MinorsModePasswordVerifyResponse>) {
        val obj = JSONObject()
        obj.put("password", password)
        // scene is added only for a guardian unlock; otherwise the body carries just the password.
        if (isGuardianUnlock) {
            obj.put("scene", "guardian_unlock")
        }
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(WestudyApi::class.java)
                .verifyMinorsPassword(body)
        call.enqueue(MinorsPasswordVerifyCallback(false, back, back))
    }

    fun minorsPasswordResetCheck(guardianIdCard: String, back: Callback<MinorsModePasswordResetCheckData>) {
        // Sends the guardian id card alone to checkMinorsPasswordReset. The
        // MinorsModePasswordResetCheckData reply arrives through its own handler.
        val obj = JSONObject()
        obj.put("guardianIdCard", guardianIdCard)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(WestudyApi::class.java)
                .checkMinorsPasswordReset(body)
        call.enqueue(MinorsModePasswordResetCheckCallback(false, back, back))
    }

    fun resetMinorsPassword(resetToken: String, newPassword: String, back: Callback<MinorsModePasswordResetConfirmResponse>) {
        val obj = JSONObject()
        // resetToken and newPassword go out as given, and nothing here checks the new password.
        obj.put("resetToken", resetToken)
        obj.put("newPassword", newPassword)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(WestudyApi::class.java)
                .confirmMinorsPasswordReset(body)
        call.enqueue(MinorsModePasswordResetConfirmCallback(false, back, back))
    }

    /**
     * 请求服务器数据
     */
    fun getGroupBasicInfo(userId: Long, groupId: String, back: Callback<GroupInfo>) {
        // userId is converted to a string for getGroupInfo, and groupId goes first. getGroupDetail
        // uses the same endpoint with different handlers.
        val call = httpUtil.createService(GroupApi::class.java).getGroupInfo(groupId, userId.toString())
        call.enqueue(GroupInfoCallback(false, back, back))
    }

    /**
     * 下麦
     */
    fun xiaMic(roomId: Int, userId: Long, back: Callback<Boolean>) {
        val call = httpUtil.createService(LiveApi::class.java).quitPublisher(roomId, userId)
        call.enqueue(LiveStatusCallback(false, back, back))
    }

    /**
     * 加入房间
     */
    fun joinRoom(roomId: Int, userId: Long, back: Callback<LiveResponse>) {
        // joinRoom, exitRoom, requestMic and closeRoom send the same body of roomId and userId and
        // differ only in endpoint and handler.
        val obj = JSONObject()
        obj.put("roomId", roomId)
        obj.put("userId", userId)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(LiveApi::class.java).joinRoom(body)
        call.enqueue(LiveCallback(false, back, back))
    }

    /**
     * 退出房间
     */
    fun exitRoom(roomId: Int, userId: Long, back: Callback<LiveResponse>) {
        val obj = JSONObject()
        obj.put("roomId", roomId)
        obj.put("userId", userId)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(LiveApi::class.java).exitRoom(body)
        // LiveResponseCallback forwards real failure details, so a failed exit reaches back with
        // either the server's msg or the original network exception.
        call.enqueue(LiveResponseCallback(false, back, back))
    }

    /**
     * 申请上麦
     */
    fun requestMic(roomId: Int, userId: Long, back: Callback<LiveResponse>) {
        val obj = JSONObject()
        obj.put("roomId", roomId)
        obj.put("userId", userId)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(LiveApi::class.java).applyPublish(body)
        call.enqueue(LiveResultCallback(false, back, back))
    }

    /**
     * 暂停视频
     */
    fun pauseVideo(roomId: Int, userId: Long, back: Callback<Boolean>) {
        // pauseVideo reports through LiveStatusCallback, which gives true on code 0. resumeVideo
        // uses RestoreVideoCallback, which gives the same outcome with its own failure messages.
        val call = httpUtil.createService(LiveApi::class.java).pauseVideo(roomId, userId)
        call.enqueue(LiveStatusCallback(false, back, back))
    }

    /**
     * 恢复视频
     */
    fun resumeVideo(roomId: Int, userId: Long, back: Callback<Boolean>) {
        val call = httpUtil.createService(LiveApi::class.java).resumeVideo(roomId, userId)
        call.enqueue(RestoreVideoCallback(false, back, back))
    }

    /**
     * 创建录播
     */
    fun createRoomPublish(liveId: Long, userId: Long, id: Long, liveType: Int, videoTimes: Int, videoName: String, coverUrl: String, videoUrl: String, back: Callback<UploadVideoResponse>) {
        // Parameter names and body keys differ: liveId goes out as roomId, id as localId,
        // videoName as name and liveType as studyTimes.
        val obj = JSONObject()
        obj.put("roomId", liveId)
        obj.put("userId", userId)
        obj.put("localId", id)
        obj.put("name", videoName)
        obj.put("videoUrl", videoUrl)
        obj.put("coverUrl", coverUrl)
        obj.put("studyTimes", liveType)
        obj.put("videoTimes", videoTimes)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(LiveApi::class.java).addVideoRecord(body)
        call.enqueue(UploadVideoCallback(false, back, back))
    }

    /**
     * 上传录播封面
     */
    fun uploadVideoRecordCover(body: RequestBody, back: Callback<String>) {
        val call = httpUtil.createService(LiveApi::class.java).uploadVideoRecordCover(body)
        call.enqueue(UploadImgCallback(false, back, back))
    }

    /**
     * 删除录播
     */
    fun deleteVideoRecord(id: Long, userId: Long, back: Callback<RecentVideo>) {
        // The body holds the record id and userId. RecentVideoCallback delivers the RecentVideo
        // reply.
        val obj = JSONObject()
        obj.put("id", id)
        obj.put("userId", userId)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(LiveApi::class.java).deleteVideoRecord(body)
        call.enqueue(RecentVideoCallback(false, back, back))
    }


    /**
     * 获取收到的认可记录
     */
    fun getCheerHistory(page: Int, userId: Long, back: Callback<CheerPageResponse>) {
        // The received, sent and per-room cheer histories all request 20 entries per page and
        // share RoomPageDataRetryCallback.
        val pageSize = 20
        val call = httpUtil.createService(LiveApi::class.java).getReceivedCheerHistory(page, pageSize, userId)
        call.enqueue(RoomPageDataRetryCallback(false, back, back))
    }

    /**
     * 获取送出的认可记录
     */
    fun getStorySent(page: Int, userId: Long, back: Callback<CheerPageResponse>) {
        val pageSize = 20
        val call = httpUtil.createService(LiveApi::class.java).getSentCheerHistory(page, pageSize, userId)
        call.enqueue(RoomPageDataRetryCallback(false, back, back))
    }

    /**
     * 获取房间的认可记录
     */
    fun getRoomCheerHistory(page: Int, roomId: Int, back: Callback<CheerPageResponse>) {
        val pageSize = 20
        val call = httpUtil.createService(LiveApi::class.java).getRoomCheerHistory(page, pageSize, roomId)
        call.enqueue(RoomPageDataRetryCallback(false, back, back))
    }

    /**
     * 获取个人主页信息
     */
    fun getSelfHomeInfo(back: Callback<PersonalInfo>) {
        val call = httpUtil.createService(WestudyApi::class.java).getSelfHomepage()
        call.enqueue(PersonalInfoCallback2(false, back, back))
    }

    fun applyToJoinGroup(groupId: String, userId: Long, applyReason: String, callbackAll: Callback<GroupJoinApplyResponse>) {
        // groupId, userId and applyReason are sent as given, and applyReason may be empty.
        val obj = JSONObject()
        obj.put("groupId", groupId)
        obj.put("userId", userId)
        obj.put("applyReason", applyReason)
        val requestBody = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(GroupApi::class.java).applyToJoinGroup(requestBody)
        call.enqueue(GroupJoinApplyCallback(false, callbackAll, callbackAll))
    }

    fun getApplyList(roomId: Int, userId: Long, back: Callback<List<RequestMic>>) {
        // getApplyList takes userId before roomId, the reverse of this method's parameter order.
        val call = httpUtil.createService(LiveApi::class.java).getApplyList(userId, roomId)
        call.enqueue(ApplyListCallback(false, back, back))
    }

    /**
     * 获取我的全部优惠券数量
     */
    fun getMyCouponCount(back: Callback<Long>) {
        // CountCallback reports failures as a count of 0, so the caller cannot tell an error from
        // having no coupons.
        val call = httpUtil.createService(WestudyApi::class.java).getMyCouponCount()
        call.enqueue(CountCallback(false, back, back))
    }

    /**
     * 获取我的优惠券列表
     */
    fun getMyCoupons(status: Int?, back: Callback<String>) {
        // status may be null and is passed through unchanged; the coupon list comes back as a
        // string.
        val call = httpUtil.createService(WestudyApi::class.java).getMyCoupons(status)
        call.enqueue(GetMyCouponListCallback(false, back, back))
    }

    /**
     * 关闭房间
     */
    fun closeRoom(roomId: Int, userId: Long, back: Callback<LiveResponse>) {
        val obj = JSONObject()
        obj.put("roomId", roomId)
        obj.put("userId", userId)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(LiveApi::class.java).closeRoom(body)
        call.enqueue(LiveResponseCallback(false, back, back))
    }


    /**
     * 中止分片上传
     */
    fun abortMultipart(objectKey: String, uploadId: String,
                       back: Callback<InitMultipartUploadResponse>) {
        // Aborting and initializing a multipart upload both reply with
        // InitMultipartUploadResponse. This call sends the object key under key, together with the
        // uploadId.
        val obj = JSONObject()
        obj.put("key", objectKey)
        obj.put("uploadId", uploadId)
        val requestBody = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(LiveApi::class.java).abortMultipartUpload(requestBody)
        call.enqueue(InitMultipartUploadCallback(false, back, back))
    }

    /**
     * 初始化分片上传
     */
    fun initMultipart(fileName: String, back: Callback<InitMultipartUploadResponse>) {
        // Starts the multipart sequence with only the file name. uploadPart, completeMultipart and
        // abortMultipart each take an objectKey and uploadId from their caller.
        val call = httpUtil.createService(LiveApi::class.java).initMultipartUpload(fileName)
        call.enqueue(InitMultipartUploadCallback4(false, back, back))
    }

    /**
     * 获取房间认可总数
     */
    fun getTotalCheer(roomId: Int, back: Callback<Int>) {
        val call = httpUtil.createService(LiveApi::class.java).getRoomTotalCheer(roomId)
        // The Callback<Int> is passed where RoomTotalCheerCallback expects Callback<Any?>, which
        // Callback's out variance allows. On code 0, data is forwarded even when it is null.
        call.enqueue(RoomTotalCheerCallback(false, back, back))
    }

    /**
     * 房间创建回调
     */
    fun getCreateRoomCallback(roomId: Int, ownerUserId: Long, studyContent: String, privateRoom: Boolean,
                              back: Callback<LiveResponse>) {
        val obj = JSONObject()
        obj.put("id", roomId)
        obj.put("studyContent", studyContent)
        obj.put("ownerUserId", ownerUserId)
        // privateRoom goes out as the number 1 or 0 here, whereas createRoom sends the string 1
        // and otherwise leaves the key out.
        obj.put("privateRoom", if (privateRoom) 1 else 0)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(LiveApi::class.java).createRoomCallback(body)
        call.enqueue(LiveCallback2(false, back, back))
    }

    /**
     * 实名人脸核验
     */
    fun idCardFaceVerify(shouchiUrl: String, back: Callback<RealPersonVerifyData>) {
        val obj = JSONObject()
        // The photo URL is sent under facePhotoUrl, and RealPersonVerifyCallback unwraps the
        // RealPersonVerifyData reply.
        obj.put("facePhotoUrl", shouchiUrl)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(WestudyApi::class.java).verifyRealPerson(body)
        call.enqueue(RealPersonVerifyCallback(false, back, back))
    }

    /**
     * 实名认证预检
     */
    fun idCardPrecheck(back: Callback<CanSpeakData>) {
        val call = httpUtil.createService(WestudyApi::class.java).precheckIdcard()
        call.enqueue(CanSpeakCallback(false, back, back))
    }

    /**
     * 获取签到记录
     */
    fun getSignInRecord(userId: Long, back: Callback<SignInRecordData>) {
        val call = httpUtil.createService(WestudyApi::class.java).getSignInRecords(userId)
        call.enqueue(SignInRecordCallback(false, back, back))
    }

    /**
     * 申请实名认证
     */
    fun bindingIdCardV2(name: String, idNo: String, phone: String, shouchiUrl: String,
                        back: Callback<BindingIdcardBean>) {
        val obj = JSONObject()
        obj.put("name", name)
        obj.put("idNo", idNo)
        // phone and shouchiUrl are left out when empty, so the server sees them as absent rather
        // than as empty strings. name and idNo are put unconditionally.
        if (phone.isNotEmpty()) {
            obj.put("phone", phone)
        }
        if (shouchiUrl.isNotEmpty()) {
            obj.put("shouchiUrl", shouchiUrl)
        }
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(WestudyApi::class.java).authIdcardV2(body)
        call.enqueue(BindingIdcardCallback(false, back, back))
    }

    /**
     * 获取实名认证信息
     */
    fun getIdcardInfo(back: Callback<BindingIdcardBean>) {
        val call = httpUtil.createService(WestudyApi::class.java).getIdcardInfo()
        call.enqueue(BindingIdcardBeanCallback(false, back, back))
    }

    /**
     * 获取VIP价格列表
     */
    fun getVipPriceList(back: Callback<List<VipPriceItemData>>) {
        val call = httpUtil.createService(WestudyApi::class.java).getVipCards()
        call.enqueue(VipPriceCallback(false, back, back))
    }

    /**
     * 获取实名认证状态
     */
    fun getIdcardStatus(userId: Long, back: Callback<BindingIdcardData>) {
        val call = httpUtil.createService(WestudyApi::class.java).getIdcardStatus(userId)
        call.enqueue(BindingIdcardCallback2(false, back, back))
    }

    /**
     * 上传截图
     */
    fun uploadSnapshot(body: RequestBody, back: Callback<UploadImgResponse>) {
        val call = httpUtil.createService(LiveApi::class.java).uploadImg(body)
        call.enqueue(ImageUploadCallback2(false, back, back))
    }

    /**
     * 将成员移出小组
     */
    fun kickOutGroupUser(groupId: String, kickUserId: String, operatorId: Long, back: Callback<String>) {
        val call = httpUtil.createService(GroupApi::class.java).kickOutGroupUser(groupId, kickUserId, operatorId.toString())
        call.enqueue(KickOutCallback(false, back, back))
    }

    /**
     * 修改录播名称
     */
    fun updateVideoRecord(id: Long, videoName: String, back: Callback<RecentVideo>) {
        val obj = JSONObject()
        obj.put("id", id)
        obj.put("name", videoName)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(LiveApi::class.java).updateVideoRecord(body)
        call.enqueue(UploadVideoCallback2(false, back, back))
    }

    /**
     * 完成分片上传
     */
    fun completeMultipart(objectKey: String, uploadId: String, partETagList: List<InitMultipartUpload>,
                          back: Callback<InitMultipartUpload>) {
        val obj = JSONObject()
        obj.put("key", objectKey)
        obj.put("uploadId", uploadId)
        val eTag = JSONArray()
        // Each part keeps its list position in the array, and partNumber and tag are copied from
        // the entry rather than taken from the index. Example: two entries give partETags holding
        // partNumber 1 with tag a, then partNumber 2 with tag b.
        for (i in partETagList.indices) {
            val eTagObj = JSONObject()
            eTagObj.put("partNumber", partETagList[i].partNumber)
            eTagObj.put("tag", partETagList[i].tag)
            eTag.put(eTagObj)
        }
        obj.put("partETags", eTag)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(LiveApi::class.java).completeMultipartUpload(body)
        call.enqueue(InitMultipartUploadCallback3(false, back, back))
    }

    /**
     * 获取公告横幅
     */
    fun getAppNoticeBanner(version: String, back: Callback<AppNoticeData>) {
        // The first argument is fixed at 2 for both the banner call and the notice-list call;
        // version comes from the caller.
        val call = httpUtil.createService(WestudyApi::class.java).getAppNoticeBanner(2, version)
        call.enqueue(AppNoticeCallback(false, back, back))
    }

    /**
     * 关闭公告横幅
     */
    fun closeNoticeBanner(noticeId: Long) {
        // No Callback is passed, so the caller gets no result; LoginCallback3 receives only the
        // parseErrorBody flag.
        val call = httpUtil.createService(WestudyApi::class.java).closeAppNoticeBanner(noticeId)
        call.enqueue(LoginCallback3(false))
    }

    /**
     * 上报公告点击
     */
    fun clickAppNotice(noticeId: Long) {
        // Like closeNoticeBanner, this sends the request with no Callback and gives the caller no
        // result.
        val call = httpUtil.createService(WestudyApi::class.java).clickAppNotice(noticeId)
        call.enqueue(SilentLoginCallback(false))
    }

    /**
     * 获取公告列表
     */
    fun getAppNotice(version: String, back: Callback<List<AppNoticeData>>) {
        val call = httpUtil.createService(WestudyApi::class.java).getCurrentAppNotices(2, version)
        call.enqueue(AppNoticeListCallback(false, back, back))
    }

    fun uploadPart(body: RequestBody, objectKey: String, uploadId: String, partNumber: Long,
                   back: Callback<InitMultipartUpload>) {
        // The argument order differs from this method's parameters: uploadPart receives body,
        // uploadId, objectKey and partNumber, so uploadId comes before objectKey.
        val call = httpUtil.createService(LiveApi::class.java).uploadPart(body, uploadId, objectKey,
                partNumber)
        call.enqueue(InitMultipartUploadCallback2(false, back, back))
    }

    /**
     * 上传研习室封面
     */
    fun uploadStudyRoomCover(body: RequestBody, back: Callback<String>) {
        val call = httpUtil.createService(WestudyApi::class.java).uploadStudyRoomCover(body)
        call.enqueue(UploadImageCallback(false, back, back))
    }


    /**
     * isResponse 2 selects the clock-group endpoint, and any other value uses getGroupInfo. Both
     * routes get the same pair of function handlers: GroupInfoResponseHandler extracts GroupInfo
     * from either envelope, and GroupInfoErrorHandler reports createThrowable(). The error handler
     * is passed before the success handler in both calls.
     */
    fun getGroupDetail(userId: Long, groupId: String, isResponse: Int, back: Callback<GroupInfo>) {
        val api = httpUtil.createService(GroupApi::class.java)
        val selectLiveCallback = GroupInfoResponseHandler(back)
        val info = GroupInfoErrorHandler(back)
        if (isResponse == 2) {
            val call = api.getClockGroupInfo(groupId, userId.toString())
            call.enqueue(GroupDetailCallback(false, info, selectLiveCallback))
        } else {
            val call = api.getGroupInfo(groupId, userId.toString())
            call.enqueue(GroupInfoCallback2(false, info, selectLiveCallback))
        }
    }

    fun getUserCheers(userId: Long, back: Callback<UserCheersData>) {
        val call = httpUtil.createService(LiveApi::class.java).getUserCheers(userId)
        // userId goes to getUserCheers unchanged, and UserCheersCallback unwraps the
        // UserCheersData reply.
        call.enqueue(UserCheersCallback(false, back, back))
    }

    fun getApprovedJoinRequests(groupId: String, back: Callback<List<GroupJoinApplyData>>) {
        val call = httpUtil.createService(GroupApi::class.java).getApprovedJoinRequests(groupId)
        call.enqueue(GroupJoinRequestsCallback(false, back, back))
    }

    /**
     * 同意用户请求
     */
    fun approveJoinRequest(approvalId: Int, callbackAll: Callback<GroupJoinApplyData>) {
        // Approve and reject send the same body, approvalId alone, to different endpoints with
        // separate handlers.
        val obj = JSONObject()
        obj.put("approvalId", approvalId)
        val requestBody = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(GroupApi::class.java).approveJoinApply(requestBody)
        call.enqueue(GroupJoinApplyCallback3(false, callbackAll, callbackAll))
    }

    /**
     * 拒绝用户请求
     */
    fun rejectJoinRequest(approvalId: Int, callbackAll: Callback<GroupJoinApplyData>) {
        val obj = JSONObject()
        obj.put("approvalId", approvalId)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(GroupApi::class.java).rejectJoinApply(body)
        call.enqueue(GroupJoinApplyCallback2(false, callbackAll, callbackAll))
    }

    /**
     * 获取群组日记列表
     */
    fun getGroupDiaryList(groupId: String, pageNum: Int, callbackAll: Callback<DiaryListData>) {
        val pageSize = 10
        // 10 entries per page; pageNum goes through unchanged.
        val call = httpUtil.createService(GroupApi::class.java).getGroupDynamics(groupId, pageNum, pageSize)
        call.enqueue(DiaryListCallback(false, callbackAll, callbackAll))
    }

    /**
     * 获取待审核名单
     */
    fun getPendingJoinRequests(groupId: String, back: Callback<List<GroupJoinApplyData>>) {
        val call = httpUtil.createService(GroupApi::class.java).getPendingJoinRequests(groupId)
        // PendingJoinRequestsCallback treats an empty pending list as success and reports a null
        // list as an error.
        call.enqueue(PendingJoinRequestsCallback(false, back, back))
    }

    fun setPassword(password: String, confirmPassword: String, back: Callback<SetPasswordBean>) {
        // password and confirmPassword are both sent, and nothing here compares them.
        // SetPasswordCallback then returns the whole bean.
        val obj = JSONObject()
        obj.put("password", password)
        obj.put("confirmPassword", confirmPassword)
        val requestBody = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createService(WestudyApi::class.java).setPassword(requestBody)
        call.enqueue(SetPasswordCallback(false, back, back))
    }

    fun getVipGatherInfo(userId: Long, back: Callback<UserVipGatherInfo>) {
        // userId goes to getVipGatherInfo unchanged, and VipGatherInfoCallback unwraps the reply.
        val call = httpUtil.createService(WestudyApi::class.java).getVipGatherInfo(userId)
        call.enqueue(VipGatherInfoCallback(false, back, back))
    }

    /**
     * The handlers that call this with no argument pass this default text to the caller. The
     * network exception or the parsed server message appears only in their log lines.
     */
    fun createThrowable(message: String = "网络异常."): Throwable {
        return Throwable(message)
    }
}
