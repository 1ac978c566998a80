/*
 * Handles the result of the set-password request started by SetPasswordActivity.onSubmit. A result
 * code of 0 posts a success toast to the UI thread and finishes the activity. Any other code shows
 * the server's message as a toast. Errors are passed straight to the base callback.
 */
package com.sy.westudy.user.activity;

import kotlin.jvm.internal.Intrinsics;

import android.widget.Toast;

import app.api2.WsHttpApi;

import com.sy.westudy.user.bean.SetPasswordBean;

import org.jetbrains.annotations.NotNull;

public final class SetPasswordCallback extends WsHttpApi.Callback<SetPasswordBean> {
    public final SetPasswordActivity activity;

    public SetPasswordCallback(SetPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * The success toast says the password was set, using the long duration.
     */
    public static final void showSuccessToast(SetPasswordActivity this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Toast.makeText(this$0, "设置成功", 1).show();
    }

    public static final void showResultMessage(SetPasswordActivity this$0, SetPasswordBean result) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(result, "$result");
        Toast.makeText(this$0, result.getMessage(), 1).show();
    }

    @Override
    public void onSuccess(@NotNull SetPasswordBean result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // Toasts go through runOnUiThread, but finish is called directly from this method, right
        // after the success toast is posted.
        if (result.getCode() == 0) {
            this.activity.runOnUiThread(() -> {
                SetPasswordCallback.showSuccessToast(this.activity);
            });
            this.activity.finish();
        } else {
            this.activity.runOnUiThread(() -> {
                SetPasswordCallback.showResultMessage(this.activity, result);
            });
        }

    }

    @Override
    public void onError(@NotNull Throwable t) {
        Intrinsics.checkNotNullParameter(t, "t");
        // Only delegates to the base class; no message is shown here.
        super.onError(t);
    }

}
