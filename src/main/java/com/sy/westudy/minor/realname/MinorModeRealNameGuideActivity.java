/*
 * Shows the real-name guide screen with three actions. The header's back button finishes the
 * screen, one text view opens MinorModeManualAppealActivity, and another opens
 * MinorModeRealNameVerifyActivity. setContentView inflates InfoTableBinding while ignoring the
 * layout id, then applies edge-to-edge status and navigation bar styling. getBinding throws until
 * that has happened, so the click wiring in initViewsAndEvents depends on setContentView having
 * run first.
 */
package com.sy.westudy.minor.realname;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.core.view.WindowCompat;

import app.binding.InfoTableBinding;

import com.sy.westudy.activities.BaseActivity;

import org.jetbrains.annotations.Nullable;

import com.jaeger.library.StatusBarUtil;

public final class MinorModeRealNameGuideActivity extends BaseActivity {
    @Nullable
    public InfoTableBinding binding;

    /**
     * Throws through checkNotNull when binding is still null, that is, before setContentView has
     * run.
     */
    public final InfoTableBinding getBinding() {
        InfoTableBinding infoTableBinding = binding;
        Intrinsics.checkNotNull(infoTableBinding);

        return infoTableBinding;
    }

    @Override
    public int getContentViewLayoutID() {
        // Returns 0 rather than a layout id, because setContentView below ignores its argument and
        // inflates InfoTableBinding.
        return 0;
    }

    @Override
    public void initViewsAndEvents() {
        getBinding().header.setLeftClick(v -> onBackClick(this, v));
        // text2 is the notes' appeal action (appealNoticeFourthAction), text8 the verify button (realNameAuthButton).
        getBinding().text2.setOnClickListener(v -> onManualAppealClick(this, v));
        getBinding().text8.setOnClickListener(v -> onVerifyClick(this, v));
    }

    public static final void onBackClick(
            MinorModeRealNameGuideActivity this$0,
            View it
    ) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }

    /**
     * Starts the verify screen without finishing this one, so pressing back there returns to the
     * guide.
     */
    public static final void onVerifyClick(
            MinorModeRealNameGuideActivity this$0,
            View it
    ) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        Intent intent = new Intent(this$0, MinorModeRealNameVerifyActivity.class);
        this$0.startActivity(intent);
    }

    public static final void onManualAppealClick(
            MinorModeRealNameGuideActivity this$0,
            View it
    ) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        // Opens the manual appeal screen on top of the guide. That screen closes itself through
        // its own header back button.
        Intent intent = new Intent(this$0, MinorModeManualAppealActivity.class);
        this$0.startActivity(intent);
    }

    @Override
    public void setContentView(int layoutResID) {
        binding = InfoTableBinding.inflate(getLayoutInflater());
        // binding must be assigned before this getBinding call, or checkNotNull would throw.
        super.setContentView(getBinding().getRoot());

        setStatusBar();
    }

    @Override
    public void destroyViewAndThing() {}

    @Override
    public void setStatusBar() {
        // Uses the same edge-to-edge styling as the appeal screen, with transparent bars and
        // light-mode status icons.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }
}
