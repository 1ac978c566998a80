/*
 * Adapts the EditText's TextWatcher to a two-method listener. Each
 * setOnVerificationCodeChangedListener call adds another watcher rather than replacing the last
 * one, so after two calls both listeners hear every change. onTextChanged stays empty.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The code field of the minor-mode password screen (VerifyCodeBinding.sidEdit). Its listener hears
 * each change before it is made and the whole code once four characters stand in the field.
 */
public class MyVerfyCodeEditText extends AppCompatEditText {
    public MyVerfyCodeEditText(Context context) {
        super(context);
    }

    public MyVerfyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnVerificationCodeChangedListener {
        void onBeforeCodeChanged(CharSequence s, int start, int count, int after);

        void onCodeChanged(CharSequence s);
    }

    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Reports every edit, deletions included, with the standard TextWatcher arguments.
                listener.onBeforeCodeChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check is >= 4, so every edit that leaves four or more characters reports the
                // full text. Deleting from five characters to four reports again, while three
                // characters report nothing.
                if (s.length() >= 4) {
                    listener.onCodeChanged(s);
                }
            }
        });
    }
}
