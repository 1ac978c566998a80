/*
 * Detects the handset maker from Build.MANUFACTURER, registers with that maker's push SDK, and
 * sends the resulting device token to the backend through updatePushId. initPush stores the
 * detected brand in pushType, and updatePushId logs that field, so initPush is meant to run before
 * any token arrives. Each vendor returns its token differently: Xiaomi through a delayed
 * main-thread lookup, Huawei on a worker thread, OPPO through pushCallback, and vivo and Honor
 * through SDK listeners. When the maker is not recognised, no registration takes place.
 */
package com.sy.westudy.jpush;

import app.api.WestudyApi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.huawei.hms.aaid.HmsInstanceId;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.mipush.sdk.MiPushClient;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.api2.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PushManager {

    @NotNull
    public final String TAG = "PushManager";

    /**
     * Holds the string "null" until initPush overwrites it with the detected brand, which can also
     * be "Unknown".
     */
    @NotNull
    public String pushType = "null";

    /**
     * Vendor credentials that initPush passes unchanged to the Huawei, Xiaomi and OPPO SDK calls.
     */
    @NotNull
    public final String huaweiAppId = "YOUR_HUAWEI_APP_ID";

    @NotNull
    public final String xiaomiAppId = "YOUR_XIAOMI_APP_ID";
    @NotNull
    public final String xiaomiAppKey = "YOUR_XIAOMI_APP_KEY";

    @NotNull
    public final String oppoAppKey = "YOUR_OPPO_APP_KEY";
    @NotNull
    public final String oppoAppSecret = "YOUR_OPPO_APP_SECRET";

    /**
     * OPPO registration listener handed to HeytapPushManager.register. Only onRegister acts on its
     * result; every other callback is left empty.
     */
    @NotNull
    public final ICallBackResultService pushCallback = new ICallBackResultService() {
        @NotNull
        public final String TAG = "PushManager";

        @Override
        public void onRegister(int code, @Nullable String registerID, @Nullable String packageName, @Nullable String mini) {
            // A nonzero code or a missing id counts as failure. In that case the logged "msg" is
            // the register id itself, so it is usually null.
            if (code != 0 || registerID == null) {
                Log.d(this.TAG, "注册失败，oppo code=" + code + ",msg=" + registerID);
                return;
            }

            // This is the only path by which an OPPO token reaches the backend.
            Log.d(this.TAG, "注册成功，registerId:" + registerID);
            updatePushId(registerID);
        }

        @Override
        public void onUnRegister(int i, @NotNull String packageName, @NotNull String miniProgramPkg) {
        }

        @Override
        public void onSetPushTime(int i, @NotNull String s) {
        }

        @Override
        public void onGetPushStatus(int code, int status) {

        }

        @Override
        public void onGetNotificationStatus(int code, int status) {

        }

        @Override
        public void onError(int errorCode, @NotNull String message, @NotNull String packageName, @NotNull String miniProgramPkg) {
        }
    };

    /**
     * 检测当前设备厂商
     *
     * @return 设备厂商字符串
     */
    @NotNull
    public final String detectBrand() {
        // Branches are tested in order and the first match wins, ignoring case. For example, a
        // manufacturer of "oneplus" returns "OPPO", and "Honor" skips the HUAWEI list and returns
        // "HONOR".
        if (manufacturerMatches("Xiaomi", "Redmi", "blackshark", "Xiaodu", "xiaolajiao")) {
            return "Xiaomi"; // 小米
        } else if (manufacturerMatches("OPPO", "OnePlus", "realme")) {
            return "OPPO"; // OPPO
        } else if (manufacturerMatches("vivo")) {
            return "Vivo"; // vivo
        } else if (manufacturerMatches("HUAWEI", "PTAC", "WIKO", "TDTech")) {
            return "HUAWEI"; // 华为
        } else if (manufacturerMatches("HONOR")) {
            return "HONOR"; // 荣耀
        } else {
            return "Unknown"; // 未识别厂商
        }
    }

    public final void initPush(@NotNull Context context) {
        // Recomputed on every call, so pushType always reflects the current device.
        pushType = detectBrand();
        switch (pushType) {
            case "Xiaomi":
                MiPushClient.registerPush(context, this.xiaomiAppId, this.xiaomiAppKey);
                SharedPreferences sp = SharedPreUtil.getInstance().getPrefs();
                // Waits 3000 ms on the main looper so the Xiaomi receiver has time to receive a
                // registration id before it is read.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    String regId = XiaoMiMessageReceiver.Companion.getInstance().getRegId();
                    // If the receiver has no id yet, the value last saved in preferences is used
                    // instead. That lookup defaults to "", and an empty id then skips the upload.
                    if (regId == null) {
                        regId = sp.getString("sp_key_miPush_id", "");
                    }
                    if (!(regId == null || regId.length() == 0)) {
                        updatePushId(regId);
                    }
                }, 3000);
                break;
            case "HUAWEI":
                // getToken is called on a new thread instead of the calling one. Any Throwable
                // from it is only logged, so a failed token request uploads nothing.
                new Thread(() -> {
                    try {
                        String token = HmsInstanceId.getInstance(context).getToken(this.huaweiAppId, "HCM");
                        if (!(token == null || token.length() == 0)) {
                            updatePushId(token);
                        }
                    } catch (Throwable e) {
                        Log.e(this.TAG, "注册失败，HUAWEI", e);
                    }
                }).start();
                break;
            case "OPPO":
                Log.d(this.TAG, "init: OPPO");
                try {
                    // keeps the checked catch below legal
                    if (false) {
                        throw (VivoPushException) null;
                    }
                    HeytapPushManager.init(context, true);
                    // Registration is posted 1000 ms after init on the main looper. The token
                    // later comes back through pushCallback.onRegister, not from this block.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        HeytapPushManager.register(context, this.oppoAppKey, this.oppoAppSecret, this.pushCallback);
                        HeytapPushManager.requestNotificationPermission();
                    }, 1000);
                } catch (VivoPushException e) {
                    Log.e(TAG, "onCreate: OPPOPushException", e);
                }
                break;
            case "Vivo":
                try {
                    // The application context is used for the vivo client instead of the context
                    // passed in.
                    Context context2 = context.getApplicationContext();
                    // The privacy statement is marked as agreed before initialize is called with
                    // this config.
                    PushConfig pushConfig = new PushConfig.Builder()
                            .agreePrivacyStatement(true)
                            .build();
                    PushClient pushClient = PushClient.getInstance(context2);
                    pushClient.initialize(pushConfig);
                    // The turn-on result is only logged; it does not gate the getRegId call below.
                    pushClient.turnOnPush(state -> Log.d(this.TAG, "onCreate: state:" + state));
                    //获取客户端id
                    pushClient.getRegId(new IPushQueryActionListener() {
                        @Override
                        public void onFail(Integer o) {
                            int state = ((Number) o).intValue();
                            logFailure(state);
                        }

                        @Override
                        public void onSuccess(@Nullable String regId) {
                            if (!(regId == null || regId.length() == 0)) {
                                Log.d(TAG, "注册成功, Vivo");
                                updatePushId(regId);
                            }
                        }

                        // The state code is received but not included in the log message.
                        public void logFailure(int state) {
                            Log.d(TAG, "注册失败，Vivo");
                        }
                    });
                } catch (VivoPushException e) {
                    Log.e(TAG, "onCreate: VivoPushException", e);
                }
                break;
            case "HONOR":
                HonorPushClient honorPushClient = HonorPushClient.getInstance();

                // When the device lacks Honor push support, nothing is initialised and no token is
                // requested.
                if (honorPushClient.checkSupportHonorPush(context)) {
                    honorPushClient.init(context, true);
                    // Push token获取结果异步返回
                    HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
                        @Override
                        public void onSuccess(@Nullable String token) {
                            if (token == null || token.length() == 0) {
                                return;
                            }
                            updatePushId(token);
                        }

                        @Override
                        public void onFailure(int i, @NotNull String errorString) {
                            Log.d(TAG, "注册失败，HONOR");
                        }
                    });
                }
                break;
            // "Unknown" and any other value land here, so no SDK is started and updatePushId is
            // never called.
            default:
                break;
        }
    }

    /**
     * Returns true as soon as any argument equals Build.MANUFACTURER, ignoring case. With no
     * arguments it returns false. For example, ("OPPO", "OnePlus") on a device reporting "ONEPLUS"
     * matches on the second entry.
     */
    public final boolean manufacturerMatches(@NotNull String... brands) {
        boolean result = false;

        for (String it : brands) {
            if (StringsKt.equals(it, Build.MANUFACTURER, true)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Can be called from the main thread or from the Huawei worker thread. enqueue sends the
     * request asynchronously, so this method returns before the upload finishes.
     */
    public final void updatePushId(String pushId) {
        Log.d(TAG, "updatePushId:type: " + pushType + " id:" + pushId);
        ApiClient.getInstance()
                .createService(WestudyApi.class)
                .updatePushId(pushId)
                .enqueue(new Callback<PersonalInfoResponse>() {
                    @Override
                    public void onResponse(@NotNull Call<PersonalInfoResponse> call, @NotNull Response<PersonalInfoResponse> response) {
                        PersonalInfoResponse body = response.body();
                        // Success is logged only when the body is non-null with code 0. Any other
                        // code, an empty body, or a network failure is dropped silently, and the
                        // upload is not retried.
                        if (body != null && body.getCode() == 0) {
                            Log.d(TAG, "onResponse: 上传成功");
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<PersonalInfoResponse> call, @NotNull Throwable t) {
                    }
                });
    }
}
