package com.sy.westudy.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The code field of the minor-mode password screen (VerifyCodeBinding.sidEdit); no member of its
 * own is used.
 */
public class MyVerfyCodeEditText extends AppCompatEditText {
    public MyVerfyCodeEditText(Context context) {
        super(context);
    }

    public MyVerfyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
