/*
 * A tappable checkbox built from an inflated layout: each click on the container flips a boolean
 * and swaps the icon between a done drawable and an unchecked one. No listener is notified, so
 * callers read getChecked when they need the state, and setChecked changes the state without going
 * through a click.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sy.westudy.R;

public class MyVipPrivacyCheckbox extends FrameLayout {
    public LinearLayout checkboxContainer;
    public ImageView icon;

    /**
     * Starts false; until the first click or setChecked call, the icon shown is whatever the
     * layout declares.
     */
    public boolean checked = false;

    public MyVipPrivacyCheckbox(@NonNull Context context) {
        this(context, null);
    }

    public MyVipPrivacyCheckbox(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVipPrivacyCheckbox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.my_vip_privacy_checkbox, this, true);
        checkboxContainer = (LinearLayout) findViewById(R.id.checkbox);
        icon = (ImageView) findViewById(R.id.check_box_image);
        checkboxContainer.setOnClickListener(v -> onCheckClick(v));
    }

    /**
     * Flips the flag and the image together, so they stay in step: true becomes false with the
     * unchecked image, and false becomes true with the done image.
     */
    private void onCheckClick(View v) {
        if (checked) {
            checked = false;
            icon.setImageResource(R.drawable.my_vip_privacy_unchecked);
        } else {
            checked = true;
            icon.setImageResource(R.drawable.my_vip_baseline_done2);
        }
    }

    public boolean getChecked() {
        return checked;
    }

    /**
     * Calling this with the current value only reloads the same drawable; the flag is set after
     * the image.
     */
    public void setChecked(boolean c) {
        if (c) {
            icon.setImageResource(R.drawable.my_vip_baseline_done2);
        } else {
            icon.setImageResource(R.drawable.my_vip_privacy_unchecked);
        }
        this.checked = c;
    }
}
