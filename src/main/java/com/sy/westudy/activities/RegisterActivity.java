/*
 * Registration form with a phone field, two password fields and show/hide eye icons. The button
 * checks the input locally and then calls the register API with a RegisterCallback. On success
 * that callback stores the token and calls proceedAfterRegister, which fetches the user's own
 * profile. The profile's id, avatar and name are saved to shared preferences, and MainActivity
 * starts in a fresh task. The view binding is created in setContentView, so getBinding must not be
 * used before that.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.widget.Toast;

import app.api2.WsHttpApi;

import app.binding.EditFormBinding;

import com.sy.westudy.MainActivity;
import com.sy.westudy.R;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;

import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jaeger.library.StatusBarUtil;

public final class RegisterActivity extends BaseActivity {
   /**
    * Null until setContentView inflates the layout.
    */
   @Nullable
   public EditFormBinding binding;
   /**
    * Each visibility flag belongs to one field, this one to secondInput and the next to
    * thirdInput; both start false, so the first tap on an icon shows the text.
    */
   public boolean passwordVisible;
   public boolean confirmPasswordVisible;

   /**
    * Static hook that RegisterCallback calls after a register response with code 0.
    */
   public static final void proceedAfterRegister(RegisterActivity activity) {
      activity.loadPersonalInfo();
   }

   @Override
   public void initViewsAndEvents() {
      this.getBinding().header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
         @Override
         public void leftClick() {
            RegisterActivity.this.finish();
         }

         @Override
         public void rightClick() {
         }
      });
      this.getBinding().leftIcon.setOnClickListener((v) -> {
         this.passwordVisible = !this.passwordVisible;
         if (this.passwordVisible) {
            this.getBinding().leftIcon.setImageResource(R.drawable.eye_close_icon);
            // Plain text input shows the password and the password variation masks it.
            // Setting the selection keeps the cursor at the end after the switch.
            this.getBinding().secondInput.setInputType(InputType.TYPE_CLASS_TEXT);
            this.getBinding().secondInput.setSelection(this.getBinding().secondInput.getText().length());
         } else {
            this.getBinding().leftIcon.setImageResource(R.drawable.eye_normal_icon);
            this.getBinding().secondInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.getBinding().secondInput.setSelection(this.getBinding().secondInput.getText().length());
         }

      });
      // Same toggle as the left icon, applied to thirdInput and its own flag.
      this.getBinding().rightIcon.setOnClickListener((v) -> {
         this.confirmPasswordVisible = !this.confirmPasswordVisible;
         if (this.confirmPasswordVisible) {
            this.getBinding().rightIcon.setImageResource(R.drawable.eye_close_icon);
            this.getBinding().thirdInput.setInputType(InputType.TYPE_CLASS_TEXT);
            this.getBinding().thirdInput.setSelection(this.getBinding().thirdInput.getText().length());
         } else {
            this.getBinding().rightIcon.setImageResource(R.drawable.eye_normal_icon);
            this.getBinding().thirdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.getBinding().thirdInput.setSelection(this.getBinding().thirdInput.getText().length());
         }

      });
      // Checks run in order (phone, then password, then match) and the first failure shows a toast
      // and stops. Only a form that passes all three reaches the network. The password is read
      // from thirdInput and the confirmation from secondInput.
      this.getBinding().button.setOnClickListener((it) -> {
         String phone = this.getBinding().firstInput.getText().toString();
         String password = this.getBinding().thirdInput.getText().toString();
         String confirmPassword = this.getBinding().secondInput.getText().toString();
         if (!this.isValidPhone(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
         } else if (!this.isValidPassword(password)) {
            Toast.makeText(this, "密码大于等于6位并包含数字和字母", Toast.LENGTH_LONG).show();
         } else if (!password.equals(confirmPassword)) {
            Toast.makeText(this, "两次密码输入的不一致", Toast.LENGTH_LONG).show();
         } else {
            WsHttpApi.INSTANCE.register(phone, password, confirmPassword, new RegisterCallback(this));
         }
      });
   }

   /**
    * Throws NullPointerException when called before setContentView has set the binding.
    */
   public final EditFormBinding getBinding() {
      EditFormBinding current = this.binding;
      Objects.requireNonNull(current);
      return current;
   }

   /**
    * Needs exactly 11 digits, with 1 first and 3 to 9 second: "13812345678" passes, "12812345678"
    * fails on the second digit, and a 10-digit number fails on length.
    */
   public final boolean isValidPhone(@Nullable String phone) {
      return phone != null && phone.matches("^1[3-9]\\d{9}$");
   }

   /**
    * Needs letters and digits only, at least one of each, and 6 or more characters. "abc123"
    * passes, while "abc12" and "abcdefg" fail.
    */
   public final boolean isValidPassword(@Nullable String password) {
      return password != null && password.matches("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,}$");
   }

   /**
    * Runs after registration. On success it stores the profile and jumps home; on failure it shows
    * an error tip with the exception message.
    */
   public final void loadPersonalInfo() {
      WsHttpApi.INSTANCE.getSelfHomeInfo(new WsHttpApi.Callback<PersonalInfo>() {
         @Override
         public void onSuccess(@NotNull PersonalInfo result) {
            SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();
            // Each value goes through its own editor and apply, so the three writes are separate
            // asynchronous commits.
            prefs.edit().putLong("pOCXx_uid", result.getId()).apply();
            prefs.edit().putString("avatarUrl", result.getAvatarUrl()).apply();
            prefs.edit().putString("username", result.getName()).apply();

            Intent go_home = new Intent(RegisterActivity.this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK removes the registration screens from the stack, so back
            // does not return to them.
            go_home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(go_home);
         }

         @Override
         public void onError(@NotNull Throwable t) {
            TipDialog.show(RegisterActivity.this, "登录失败，" + t.getMessage(), WaitDialog.TYPE.ERROR).setOnBackPressedListener(dialog -> true);
         }
      });
   }

   @Override
   public void setContentView(int layoutResID) {
      // The passed layout id plays no part; the content comes from the inflated binding, and the
      // status bar is styled only after the content is set.
      this.binding = EditFormBinding.inflate(this.getLayoutInflater());
      super.setContentView(this.getBinding().getRoot());
      this.setStatusBar();
   }

   @Override
   public void setStatusBar() {
      // Makes the status bar translucent with no offset view and switches to dark status bar
      // icons.
      StatusBarUtil.setTranslucentForImageView(this, null);
      StatusBarUtil.setLightMode(this);
   }

   @Override
   public void destroyViewAndThing() {
   }

   @Override
   public int getContentViewLayoutID() {
      return 0;
   }
}
