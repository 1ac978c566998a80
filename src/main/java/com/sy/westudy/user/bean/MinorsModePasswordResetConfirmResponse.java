/*
 * Holds a password-reset confirmation result as an int code, an untyped data payload and a
 * message. Until a setter runs, code is -1, data is null and message is empty.
 */
package com.sy.westudy.user.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MinorsModePasswordResetConfirmResponse {
   private int code = -1;
   @Nullable
   private Object data;
   @NotNull
   private String message = "";

   public final int getCode() {
      return this.code;
   }

   @Nullable
   public final Object getData() {
      return this.data;
   }

   @NotNull
   public final String getMessage() {
      return this.message;
   }

   public final void setCode(int code) {
      this.code = code;
   }

   public final void setData(@Nullable Object data) {
      this.data = data;
   }

   public final void setMessage(@NotNull String message) {
      this.message = message;
   }
}
