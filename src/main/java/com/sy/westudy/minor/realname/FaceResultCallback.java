/*
 * Turns the Intent returned by the face-recognition screen into either a call to the stored
 * image-URL callback or a retry toast on the owning activity. The activity keeps an instance and
 * invokes it from its result launcher.
 */
package com.sy.westudy.minor.realname;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * 人脸识别结果回调：识别成功且图片地址非空时把地址交给下一步，否则提示重试
 */
public final class FaceResultCallback extends Lambda<Unit> implements Function1<Intent, Unit> {
    public final Function1<? super String, Unit> imgUrlCallback;
    public final MinorModeRealNameVerifyActivity activity;

    public FaceResultCallback(Function1<? super String, Unit> imgUrlCallback, MinorModeRealNameVerifyActivity activity) {
        // The arity of 1 matches the single Intent parameter taken by invoke.
        super(1);
        this.imgUrlCallback = imgUrlCallback;
        this.activity = activity;
    }

    @Override
    public Unit invoke(Intent intent) {
        // Delegates to handleFaceResult and returns Unit, so Kotlin callers see an ordinary
        // one-argument function.
        handleFaceResult(intent);
        return Unit.INSTANCE;
    }

    public final void handleFaceResult(@NotNull Intent data) {
        // 获取图片URL和成功状态
        String imgUrl = data.getStringExtra("imgUrl");
        // A missing "imgUrl" extra becomes "", so the single isEmpty check below covers both
        // absent and blank URLs.
        if (imgUrl == null) {
            imgUrl = "";
        }
        // The flag defaults to false, so an Intent without "is_success" is treated as a failed
        // recognition.
        boolean isSuccess = data.getBooleanExtra("is_success", false);
        Log.d("FaceResult_1", "是否成功: " + isSuccess + imgUrl);
        // 验证图片：成功且URL非空才执行
        if (isSuccess && !imgUrl.isEmpty()) {
            // 调用回调传递图片URL
            this.imgUrlCallback.invoke(imgUrl);
        } else {
            //失败提示
            Toast.makeText(this.activity.getApplicationContext(), "未完成识别，请重试", Toast.LENGTH_LONG).show();
        }

    }
}
