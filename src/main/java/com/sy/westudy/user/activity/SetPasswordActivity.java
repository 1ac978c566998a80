/*
 * Lets the user set a password, with a confirmation field. The view binding, EditFormBinding3, is
 * made in setContentView. initViewsAndEvents wires the header back button, two eye icons that flip
 * a field between plain and masked text, and the action button. onSubmit first checks the format
 * with isValidPassword, then checks that both fields match. Only then does it call
 * WsHttpApi.setPassword with a SetPasswordCallback, which reports the result and finishes the
 * screen on success.
 */
package com.sy.westudy.user.activity;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.Toast;

import app.api2.WsHttpApi;

import app.binding.EditFormBinding3;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.widgets.CustomBaseHeader;

import kotlin.text.Regex;

import org.jetbrains.annotations.Nullable;

import com.jaeger.library.StatusBarUtil;

public final class SetPasswordActivity extends BaseActivity {

    /**
     * Null until setContentView runs; getViewBinding throws before that.
     */
    @Nullable
    public EditFormBinding3 binding;
    /**
     * Both flags start false, meaning masked, and each tap on an eye icon flips one of them.
     */
    public boolean passwordVisible;
    public boolean confirmPasswordVisible;

    public SetPasswordActivity() {
    }

    public final EditFormBinding3 getViewBinding() {
        EditFormBinding3 editFormBinding3 = this.binding;
        Intrinsics.checkNotNull(editFormBinding3);
        return editFormBinding3;
    }

    public void initViewsAndEvents() {
        getViewBinding().header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            public void rightClick() {
            }

            public void leftClick() {
                SetPasswordActivity.this.finish();
            }
        });
        getViewBinding().firstImage.setOnClickListener((view) -> {
            togglePassword(this, view);
        });
        getViewBinding().secondImage.setOnClickListener((view) -> {
            toggleConfirmPassword(this, view);
        });
        getViewBinding().actionButton.setOnClickListener((view) -> {
            onSubmit(this, view);
        });
    }

    /**
     * A password is valid when it is non-null, contains only ASCII letters and digits with at
     * least one of each, and is 7 or more characters long. For example, "abc1234" passes, "abc123"
     * is too short, "abcdefg" lacks a digit, and "abc_1234" has a character not allowed.
     */
    public final boolean isValidPassword(@Nullable String password) {
        boolean valid;
        if (password != null) {
            Regex filter = new Regex("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{7,}$");
            if (filter.matches(password)) {
                valid = true;
                return valid;
            }
        }

        valid = false;
        return valid;
    }

    /**
     * layoutResID is ignored; binding is set first because getViewBinding is read in the next
     * statement.
     */
    public void setContentView(int layoutResID) {
        this.binding = EditFormBinding3.inflate(this.getLayoutInflater());
        super.setContentView(this.getViewBinding().getRoot());
        this.setStatusBar();
    }

    public int getContentViewLayoutID() {
        return 0;
    }

    public void destroyViewAndThing() {
    }

    public void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * firstImage switches the masking of secondInput, while secondImage switches that of
     * firstInput.
     */
    public static final void togglePassword(SetPasswordActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.passwordVisible = !this$0.passwordVisible;
        if (this$0.passwordVisible) {
            this$0.getViewBinding().firstImage.setImageResource(R.mipmap.icon_password_visible);
            // Input type 1 is plain text; 129 is text with the password variation, which masks the
            // characters.
            this$0.getViewBinding().secondInput.setInputType(1);
            // Puts the cursor back at the end of the text after the input type change.
            this$0.getViewBinding().secondInput.setSelection(this$0.getViewBinding().secondInput.getText().length());
        } else {
            this$0.getViewBinding().firstImage.setImageResource(R.mipmap.icon_password_hidden);
            this$0.getViewBinding().secondInput.setInputType(129);
            this$0.getViewBinding().secondInput.setSelection(this$0.getViewBinding().secondInput.getText().length());
        }

    }

    public static final void toggleConfirmPassword(SetPasswordActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.confirmPasswordVisible = !this$0.confirmPasswordVisible;
        if (this$0.confirmPasswordVisible) {
            this$0.getViewBinding().secondImage.setImageResource(R.mipmap.icon_password_visible);
            this$0.getViewBinding().firstInput.setInputType(1);
            this$0.getViewBinding().firstInput.setSelection(this$0.getViewBinding().firstInput.getText().length());
        } else {
            this$0.getViewBinding().secondImage.setImageResource(R.mipmap.icon_password_hidden);
            this$0.getViewBinding().firstInput.setInputType(129);
            this$0.getViewBinding().firstInput.setSelection(this$0.getViewBinding().firstInput.getText().length());
        }

    }

    /**
     * The format check comes first, so a badly formed password shows the format toast even when
     * the two fields differ. Toast duration 1 is Toast.LENGTH_LONG.
     */
    public static final void onSubmit(SetPasswordActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        String password = this$0.getViewBinding().firstInput.getText().toString();
        String confirmPassword = this$0.getViewBinding().secondInput.getText().toString();
        if (!this$0.isValidPassword(password)) {
            // The toast says the password must be longer than 6 characters and contain digits and
            // letters, which matches the regex.
            Toast.makeText(this$0, "密码大于6位并包含数字和字母", 1).show();
        } else if (!Intrinsics.areEqual(password, confirmPassword)) {
            Toast.makeText(this$0, "两次密码输入的不一致", 1).show();
        } else {
            // Both strings are sent, and at this point they are equal.
            WsHttpApi.INSTANCE.setPassword(password, confirmPassword, new SetPasswordCallback(this$0));
        }

    }
}
