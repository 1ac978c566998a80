/*
 * Handles the server result of one disturb-mask upload. Only a successful HTTP status stores the
 * sent mask as the synced value. A failed call keeps the old value, so a later syncDisturbMask
 * call sends the mask again.
 */
package com.sy.westudy.user.activity;

import android.util.Log;

import app.api2.MessageDisturb;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 免打扰掩码同步结果：成功时记下已同步的掩码，失败只打日志，本地开关不受影响。
 */
public final class DisturbMaskSyncCallback implements Callback<Object> {

    /**
     * Mask that was sent with this particular request, stored on success.
     */
    public final int mask;

    public DisturbMaskSyncCallback(int mask) {
        this.mask = mask;
    }

    @Override
    public void onResponse(@NotNull Call<Object> call, @NotNull Response<Object> response) {
        if (response.isSuccessful()) {
            MessageDisturb.INSTANCE.setDisturbMask(mask);
            Log.d("MessageDisturb", "disturb mask synced: " + mask);
        } else {
            Log.w("MessageDisturb", "disturb mask sync failed, http=" + response.code());
        }
    }

    @Override
    public void onFailure(@NotNull Call<Object> call, @NotNull Throwable t) {
        Log.w("MessageDisturb", "disturb mask sync failed: " + t.getMessage());
    }
}
