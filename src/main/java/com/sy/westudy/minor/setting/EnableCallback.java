/*
 * Handles the server reply to the request that turns minor mode on, which MinorModeGuideActivity
 * starts. A non-zero code opens MinorModePasswordActivity with passwordType "enable" and stops
 * there. Code 0 sets the local FeatureSwitch flag, shows a toast, opens MinorModeMainActivity and
 * finishes the guide page.
 */
package com.sy.westudy.minor.setting;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.api2.WsHttpApi;

import com.sy.westudy.minor.home.MinorModeMainActivity;
import com.sy.westudy.user.bean.MinorsModeEnableResponse;

import app.api2.FeatureSwitch;

import org.jetbrains.annotations.NotNull;

public final class EnableCallback extends WsHttpApi.Callback<MinorsModeEnableResponse> {
    public final MinorModeGuideActivity activity;

    public EnableCallback(MinorModeGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(@NotNull MinorsModeEnableResponse result) {
        Log.d(MinorModeGuideActivity.getTag(activity), "initViewsAndEvents: enableMinorsMode 返回 code=" + result.getCode());
        if (result.getCode() != 0) {
            Intent intent = new Intent(activity, MinorModePasswordActivity.class);
            intent.putExtra("passwordType", "enable");
            activity.startActivity(intent);
            // Returning here means the failure path neither sets the local flag nor finishes the
            // guide page, so the user can come back to it.
            return;
        }
        Log.d(MinorModeGuideActivity.getTag(activity), "initViewsAndEvents: 开启成功，更新本地状态");
        FeatureSwitch.setMinorsModeEnabled(true);
        Toast.makeText(activity, "已进入未成年人模式", Toast.LENGTH_LONG).show();
        Intent intent2 = new Intent(activity, MinorModeMainActivity.class);
        activity.startActivity(intent2);
        activity.finish();
    }
}
