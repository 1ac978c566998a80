/*
 * Wraps a real-person check reply in an int code, a typed RealPersonVerifyData payload and a
 * message. Code starts at -1 and message at "". Data stays null until set, so readers must
 * null-check it before reading passed or similarity.
 */
package com.sy.westudy.user.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RealPersonVerifyResponse {
   private int code = -1;
   @Nullable
   private RealPersonVerifyData data;
   @NotNull
   private String message = "";

   public final int getCode() {
      return this.code;
   }

   @Nullable
   public final RealPersonVerifyData getData() {
      return this.data;
   }

   @NotNull
   public final String getMessage() {
      return this.message;
   }

   public final void setCode(int code) {
      this.code = code;
   }

   public final void setData(@Nullable RealPersonVerifyData data) {
      this.data = data;
   }

   public final void setMessage(@NotNull String message) {
      this.message = message;
   }
}
