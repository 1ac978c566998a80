/*
 * Guide page where the user turns minor mode on or off, or opens real-name guidance.
 * setContentView ignores its argument and inflates HeaderTextsBinding, so binding stays null until
 * that call has run; initViewsAndEvents then reads it through getBinding. Tapping text1 while
 * minor mode is on opens the password page to disable it. Otherwise it calls enableMinorsMode with
 * an EnableCallback, which handles the reply and may finish this page.
 */
package com.sy.westudy.minor.setting;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.core.view.WindowCompat;

import app.api2.WsHttpApi;

import app.binding.HeaderTextsBinding;

import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.minor.realname.MinorModeRealNameGuideActivity;

import app.api2.FeatureSwitch;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jaeger.library.StatusBarUtil;

public final class MinorModeGuideActivity extends BaseActivity {

    @NotNull
    public final String tag = "MinorModeGuideActivity";
    @Nullable
    public HeaderTextsBinding binding;

    // Log tag access for EnableCallback
    public static final String getTag(MinorModeGuideActivity activity) {
        return activity.tag;
    }

    @Override
    public void initViewsAndEvents() {
        getBinding().headerInfo.setLeftClick(v -> {
            finish();
        });

        boolean minor = FeatureSwitch.isMinorModeEnabled();
        getBinding().text1.setText(minor ? "关闭未成年人模式" : "开启未成年人模式");
        // The real-name entry is shown only while minor mode is on.
        getBinding().text2.setVisibility(minor ? View.VISIBLE : View.GONE);
        getBinding().text1.setOnClickListener(v -> {
            // The switch is read again at click time, so the action follows the current state
            // rather than the value captured when the labels were set.
            if(FeatureSwitch.isMinorModeEnabled()){
                Intent intent = new Intent(this, MinorModePasswordActivity.class);
                intent.putExtra("passwordType", "disable");
                startActivity(intent);
            } else {
                WsHttpApi.INSTANCE.enableMinorsMode(null, new EnableCallback(this));
            }
        });

        getBinding().text2.setOnClickListener(v -> {
            Intent intent = new Intent(this, MinorModeRealNameGuideActivity.class);
            startActivity(intent);
        });
    }

    public final HeaderTextsBinding getBinding(){
        return binding;
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public int getContentViewLayoutID() {
        // setContentView below ignores this ID and builds the view from the binding instead.
        return 0;
    }

    @Override
    public void setContentView(int layoutResID) {
        binding = HeaderTextsBinding.inflate(getLayoutInflater());
        super.setContentView(binding.getRoot());
        // The status bar is set only after the binding's root view is in place.
        setStatusBar();
    }

    @Override
    public void setStatusBar() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }
}
