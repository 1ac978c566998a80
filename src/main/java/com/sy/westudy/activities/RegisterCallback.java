/*
 * Handles the register response from RegisterActivity. Code 0 shows a success toast on the UI
 * thread and saves the access token with a "bearer " prefix. It then moves on to loading the
 * profile. Any other code shows the server's message; onError does nothing.
 */
package com.sy.westudy.activities;

import android.widget.Toast;

import app.api2.WsHttpApi;

import com.sy.westudy.user.bean.RegisterBean;
import com.sy.westudy.user.bean.RegisterResponse;
import com.sy.westudy.utils.SharedPreUtil;

import org.jetbrains.annotations.NotNull;

public final class RegisterCallback extends WsHttpApi.Callback<RegisterResponse> {
   public final RegisterActivity activity;

   public RegisterCallback(RegisterActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSuccess(@NotNull RegisterResponse result) {

      if (result.getCode() == 0) {
         RegisterActivity registerActivity = activity;
         // Duration 1 is Toast.LENGTH_LONG; the toast is posted through runOnUiThread.
         registerActivity.runOnUiThread(() -> Toast.makeText(registerActivity, "注册成功", 1).show());
         RegisterBean data = result.getData();
         // When data is null the concatenation stores the string "bearer null".
         SharedPreUtil.getInstance().getPrefs().edit().putString("token", "bearer " + (data != null ? data.getAccess_token() : null)).apply();
         RegisterActivity.proceedAfterRegister(activity);
      } else {
         Toast.makeText(activity, result.getMessage(), 1).show();
      }

   }

   @Override
   public void onError(@NotNull Throwable t) {
   }
}
