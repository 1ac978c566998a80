/*
 * Shows a screen with only a header, whose left button closes it. setContentView ignores its
 * layout id, inflates HeaderOnlyBinding, sets that binding's root as the content, and then applies
 * edge-to-edge bar styling. getBinding works only after that binding has been stored.
 */
package com.sy.westudy.minor.realname;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Color;
import android.view.View;

import androidx.core.view.WindowCompat;

import app.binding.HeaderOnlyBinding;

import com.sy.westudy.activities.BaseActivity;

import org.jetbrains.annotations.Nullable;

import com.jaeger.library.StatusBarUtil;

public final class MinorModeManualAppealActivity extends BaseActivity {
    @Nullable
    public HeaderOnlyBinding binding;

    /**
     * Throws through checkNotNull if called before setContentView has assigned binding.
     */
    public final HeaderOnlyBinding getBinding() {
        HeaderOnlyBinding headerOnlyBinding = binding;
        Intrinsics.checkNotNull(headerOnlyBinding);

        return headerOnlyBinding;
    }

    @Override
    public int getContentViewLayoutID() {
        // Returns 0 instead of a layout id, because the overriding setContentView inflates its
        // binding whatever argument it receives.
        return 0;
    }

    @Override
    public void initViewsAndEvents() {
        getBinding().headerInfo.setLeftClick(v -> onBackClick(this, v));
    }

    public static final void onBackClick(MinorModeManualAppealActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }

    @Override
    public void setContentView(int layoutResID) {
        binding = HeaderOnlyBinding.inflate(getLayoutInflater());
        // getBinding is safe here only because binding was assigned on the line before.
        super.setContentView(getBinding().getRoot());

        setStatusBar();
    }

    @Override
    public void destroyViewAndThing() {}

    @Override
    public void setStatusBar() {
        // Lets content draw under the system bars and makes the navigation bar transparent.
        // StatusBarUtil then makes the status bar transparent with dark icons for a light
        // background.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }
}
