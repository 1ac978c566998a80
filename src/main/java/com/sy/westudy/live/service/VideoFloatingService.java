/*
 * Drives a single floating video window built on the FloatingX library for an AppCompatActivity.
 * initFloatingWindow inflates the layout, wraps it in FloatingBiding and registers the
 * overlay-permission launcher. initShowOverlay then installs FloatingX on first use, toggles the
 * window on later calls, and reports status codes to a caller callback. Shown state lives in the
 * inflated view's visibility, and sysFloating decides whether FloatingX's own show and hide also
 * run. Without the system overlay permission, a dialog leads to the settings screen, and the
 * outcome either keeps system scope or downgrades FloatingX to app scope through the controller
 * captured from its permission interceptor.
 */
package com.sy.westudy.live.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.petterp.floatingx.assist.FxDisplayMode;
import com.petterp.floatingx.assist.FxGravity;
import com.petterp.floatingx.assist.FxScopeType;
import com.petterp.floatingx.FloatingX;
import com.petterp.floatingx.assist.helper.FxAppHelper;
import com.petterp.floatingx.listener.IFxConfigStorage;
import com.petterp.floatingx.listener.control.IFxAppControl;
import com.sy.westudy.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;

import com.petterp.floatingx.listener.IFxPermissionAskControl;

import com.petterp.floatingx.listener.IFxTouchListener;

/**
 * Calls must start with initFloatingWindow, then initShowOverlay. Most members read mContext and
 * throw UninitializedPropertyAccessException if initFloatingWindow has not run yet.
 */
public final class VideoFloatingService {
    /**
     * Holds the most recent instance passed through initFloatingWindow and is read and written
     * through Companion. Volatile, so a write on one thread is seen by reads on others.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static volatile VideoFloatingService videoFloatingService = null;

    /**
     * Null until floatingXInit installs FloatingX. hideOverlay and showOverlay skip FloatingX
     * calls while it is null.
     */
    @Nullable
    private IFxAppControl floatingX;
    private AppCompatActivity mContext;
    private View floatingView;
    /**
     * Set by initShowOverlay before anything reads it. It receives the status codes -1, 0, 1 and 2
     * explained at initShowOverlay.
     */
    private Function1<? super Integer, Unit> floatingInitOnSuccess;
    /**
     * True once the overlay permission has been seen granted, and only then do show and hide also
     * go through floatingX. Nothing in this class sets it back to false.
     */
    private boolean sysFloating;
    /**
     * Supplied only when FloatingX calls the permission interceptor. The dialog and result
     * handlers throw UninitializedPropertyAccessException if that has not happened yet.
     */
    private IFxPermissionAskControl mController;
    /**
     * Ensures floatingXInit installs FloatingX at most once per instance. It also tells
     * initShowOverlay whether to toggle the window or leave setup to floatingXInit.
     */
    private boolean floatingInit;
    @NotNull
    public static final Companion Companion = new Companion(null);
    @Nullable
    private FloatingBiding floatingBinding;

    /**
     * Created on the first initFloatingWindow call. It also serves as the marker that the views
     * were already inflated.
     */
    @Nullable
    private ActivityResultLauncher<Intent> overlayPermissionLauncher;

    /**
     * Persists the floating window's last position in a private SharedPreferences file. A save
     * counter tells FloatingX whether any position was ever stored. One Editor, created in the
     * constructor, is reused for every write.
     */
    public static final class FxConfigStorageToSpImpl implements IFxConfigStorage {

        @NotNull
        public static final Companion Companion = new Companion(null);

        @NotNull
        private static final String FX_SP_NAME = "videoWindow";

        @NotNull
        private static final String CONFIG_X = "saveX";

        @NotNull
        private static final String CONFIG_Y = "saveY";

        @NotNull
        private static final String CONFIG_VERSION_CODE = "fx_save_version_code";

        @Nullable
        private SharedPreferences.Editor spEdit;

        @Nullable
        private SharedPreferences sp;

        @Override
        public float getX() {
            SharedPreferences sharedPreferences = this.sp;
            // Returns 0.0f when the file could not be opened or no position has been saved yet.
            // getY follows the same rule.
            return sharedPreferences != null ? sharedPreferences.getFloat(CONFIG_X, 0.0f) : 0.0f;
        }

        @Override
        public float getY() {
            SharedPreferences sharedPreferences = this.sp;
            return sharedPreferences != null ? sharedPreferences.getFloat(CONFIG_Y, 0.0f) : 0.0f;
        }

        @Override
        public boolean hasConfig() {
            SharedPreferences sharedPreferences = this.sp;
            // The counter starts at 0 and each update raises it by one. With no saves this reads 0
            // and returns false; after one save it reads 1 and returns true.
            return (sharedPreferences != null ? sharedPreferences.getInt(CONFIG_VERSION_CODE, 0) : 0) > 0;
        }

        @Override
        public void update(float x, float y) {
            SharedPreferences sharedPreferences = this.sp;
            // The counter is read before writing so that each save stores the previous count plus
            // one, for example 3 becomes 4.
            int versionCode = sharedPreferences != null ? sharedPreferences.getInt(CONFIG_VERSION_CODE, 0) : 0;
            SharedPreferences.Editor editor = this.spEdit;
            // Any missing link in the editor chain ends the save with nothing written.
            if (editor == null) {
                return;
            }
            SharedPreferences.Editor putFloat = editor.putFloat(CONFIG_X, x);
            if (putFloat == null) {
                return;
            }
            SharedPreferences.Editor putFloat2 = putFloat.putFloat(CONFIG_Y, y);
            if (putFloat2 == null) {
                return;
            }
            SharedPreferences.Editor putInt = putFloat2.putInt(CONFIG_VERSION_CODE, versionCode + 1);
            if (putInt == null) {
                return;
            }
            // commit writes synchronously on the calling thread, so the new position and counter
            // are stored together.
            putInt.commit();
        }

        public void clear() {
            SharedPreferences.Editor editor = this.spEdit;
            if (editor == null) {
                return;
            }
            // Removes every key in the file, the counter included, so hasConfig reports false
            // until the next update.
            SharedPreferences.Editor clear = editor.clear();
            if (clear == null) {
                return;
            }
            clear.commit();
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            private Companion() {
            }
        }

        public FxConfigStorageToSpImpl(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Every instance opens the same named file, so a saved position outlives this object
            // and is shared by later ones.
            this.sp = context.getSharedPreferences(FX_SP_NAME, Context.MODE_PRIVATE);
            SharedPreferences sharedPreferences = this.sp;
            this.spEdit = sharedPreferences != null ? sharedPreferences.edit() : null;
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Nullable
        public final VideoFloatingService getVideoFloatingService() {
            return VideoFloatingService.videoFloatingService;
        }

        public final void setVideoFloatingService(@Nullable VideoFloatingService videoFloatingService) {
            VideoFloatingService.videoFloatingService = videoFloatingService;
        }

        private Companion() {
        }
    }

    /**
     * Wraps the four child views of the inflated floating layout and runs two independent
     * auto-hide timers: one for the toolbar and one for the bottom info text.
     */
    public static final class FloatingBiding {

        /**
         * runnable and handler drive the toolbar hide, and runnable2 and handler2 drive the
         * bottom-text hide. Each handler is assigned only after its runnable, so a non-null
         * handler implies a non-null runnable for the checkNotNull calls below.
         */
        @Nullable
        private Runnable runnable2;

        @Nullable
        private Runnable runnable;

        @Nullable
        private Handler handler2;

        @Nullable
        private Handler handler;

        @NotNull
        private ImageView openview;

        @NotNull
        private TextView bottomInfoTextView;

        @NotNull
        private FrameLayout toolsView;

        @NotNull
        private CardView surfaceContainer;

        /**
         * openview is clickable only while the toolbar is showing: shouToolBar enables it and the
         * timed hide disables it.
         */
        private final void toolBarButtonOnclick(boolean clickable) {
            this.openview.setClickable(clickable);
        }

        @NotNull
        public final TextView getBottomInfoTextView() {
            return this.bottomInfoTextView;
        }

        @NotNull
        public final FrameLayout getToolsView() {
            return this.toolsView;
        }

        public final void setBottomInfoTextView(@NotNull TextView textView) {
            Intrinsics.checkNotNullParameter(textView, "<set-?>");
            this.bottomInfoTextView = textView;
        }

        public final void setToolsView(@NotNull FrameLayout frameLayout) {
            Intrinsics.checkNotNullParameter(frameLayout, "<set-?>");
            this.toolsView = frameLayout;
        }

        /**
         * Each id must exist in the layout with the cast type, or construction throws. The toolbar
         * starts hidden until shouToolBar runs.
         */
        public FloatingBiding(@NotNull View floatingView) {
            Intrinsics.checkNotNullParameter(floatingView, "floatingView");
            View findViewById = floatingView.findViewById(R.id.surface_container);
            Intrinsics.checkNotNullExpressionValue(findViewById, "floatingView.findViewById(R.id.surface_container)");
            this.surfaceContainer = (CardView) findViewById;
            View findViewById2 = floatingView.findViewById(R.id.toolsView);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "floatingView.findViewById(R.id.toolsView)");
            this.toolsView = (FrameLayout) findViewById2;
            View findViewById3 = floatingView.findViewById(R.id.openview);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "floatingView.findViewById(R.id.openview)");
            this.openview = (ImageView) findViewById3;
            View findViewById4 = floatingView.findViewById(R.id.bottomInfoTextView);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "floatingView.findViewById(R.id.bottomInfoTextView)");
            this.bottomInfoTextView = (TextView) findViewById4;
            this.toolsView.setVisibility(View.GONE);
        }

        public final void showBottomInfoTextView(@NotNull String text) {
            Intrinsics.checkNotNullParameter(text, "text");
            this.bottomInfoTextView.setVisibility(View.VISIBLE);
            this.bottomInfoTextView.setText(text);
            // Cancels a hide still pending from an earlier call so the 4-second countdown
            // restarts. Text set at 0 s and set again at 3 s disappears at 7 s, not at 4 s.
            Handler handler = this.handler2;
            if (handler != null) {
                Runnable runnable = this.runnable2;
                Intrinsics.checkNotNull(runnable);
                handler.removeCallbacks(runnable);
            }
            // The hide is posted to the main looper, so it runs on the UI thread.
            this.handler2 = new Handler(Looper.getMainLooper());
            // 4秒后自动隐藏底部信息
            Runnable runnable2 = () -> this.bottomInfoTextView.setVisibility(View.GONE);
            this.runnable2 = runnable2;
            Handler handler2 = this.handler2;
            if (handler2 != null) {
                Intrinsics.checkNotNull(runnable2);
                handler2.postDelayed(runnable2, 4000L);
            }
        }

        public final void shouToolBar() {
            this.toolsView.setVisibility(View.VISIBLE);
            toolBarButtonOnclick(true);
            // Same restart rule as the bottom text, but with 2 seconds. A touch at 0 s followed by
            // another at 1.5 s keeps the toolbar visible until 3.5 s.
            Handler handler = this.handler;
            if (handler != null) {
                Runnable runnable = this.runnable;
                Intrinsics.checkNotNull(runnable);
                handler.removeCallbacks(runnable);
            }
            this.handler = new Handler(Looper.getMainLooper());
            // 2秒后自动隐藏工具栏
            Runnable runnable2 = () -> {
                this.toolsView.setVisibility(View.GONE);
                toolBarButtonOnclick(false);
            };
            this.runnable = runnable2;
            Handler handler2 = this.handler;
            if (handler2 != null) {
                Intrinsics.checkNotNull(runnable2);
                handler2.postDelayed(runnable2, 2000L);
            }
        }

        @NotNull
        public final ImageView getOpenview() {
            return this.openview;
        }

        public final void setOpenview(@NotNull ImageView imageView) {
            Intrinsics.checkNotNullParameter(imageView, "<set-?>");
            this.openview = imageView;
        }

        @NotNull
        public final CardView getSurfaceContainer() {
            return this.surfaceContainer;
        }

        public final void setSurfaceContainer(@NotNull CardView cardView) {
            Intrinsics.checkNotNullParameter(cardView, "<set-?>");
            this.surfaceContainer = cardView;
        }
    }

    @SuppressLint("NewApi")
    public final void canDrawOverlays(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Only ever raises sysFloating to true. Below API 23 the flag stays false, so show and
        // hide there act on the inflated view alone.
        if (Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(context)) {
            this.sysFloating = true;
        }
    }

    private final void floatingXInit() {
        // The flag is set before any FloatingX work, so a repeat call returns at once even if an
        // earlier call threw partway through.
        if (this.floatingInit) {
            return;
        }
        this.floatingInit = true;
        // mContext is set only by initFloatingWindow. The throw helper always throws, so the null
        // assignment after it is never reached; the same pattern repeats below.
        AppCompatActivity appCompatActivity = this.mContext;
        if (appCompatActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            appCompatActivity = null;
        }
        // Refreshes sysFloating before FloatingX is built, so a permission that is already granted
        // lets showOverlay call floatingX.show.
        canDrawOverlays(appCompatActivity);
        FloatingX floatingXObject = FloatingX.INSTANCE;
        FxAppHelper.Builder builder = FxAppHelper.builder();
        builder.setTag("video");
        AppCompatActivity appCompatActivity2 = this.mContext;
        if (appCompatActivity2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            appCompatActivity2 = null;
        }
        builder.setContext(appCompatActivity2);
        builder.setGravity(FxGravity.RIGHT_OR_CENTER);
        AppCompatActivity appCompatActivity3 = this.mContext;
        if (appCompatActivity3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            appCompatActivity3 = null;
        }
        // FloatingX restores and saves the window position through this SharedPreferences store.
        builder.setSaveDirectionImpl(new FxConfigStorageToSpImpl(appCompatActivity3));
        builder.setScopeType(FxScopeType.SYSTEM_AUTO);
        // Stores the controller FloatingX passes in and requests nothing here. The permission
        // dialog handlers and onOverlayPermissionResult later use it to continue the request or to
        // downgrade to app scope.
        builder.setPermissionInterceptor(new Function2<Activity, IFxPermissionAskControl, Unit>() {
            @Override
            public Unit invoke(Activity activity, IFxPermissionAskControl controller) {
                VideoFloatingService.this.mController = controller;
                return Unit.INSTANCE;
            }
        });
        builder.setDisplayMode(FxDisplayMode.Normal);
        // Every touch-down shows the toolbar and restarts its 2-second hide timer.
        builder.setTouchListener(new IFxTouchListener() {
            @Override
            public void onDown() {
                IFxTouchListener.super.onDown();
                FloatingBiding biding = VideoFloatingService.this.floatingBinding;
                if (biding != null) {
                    biding.shouToolBar();
                }
            }
        });
        this.floatingX = FloatingX.install(builder.build());
        // Runs before the view is attached and shown. With the permission it sends code 2 to the
        // callback at once; without it, it opens the explanation dialog while setup continues.
        overlayPermission();
        IFxAppControl floatingControl = this.floatingX;
        if (floatingControl != null) {
            View view = this.floatingView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("floatingView");
                view = null;
            }
            // Attaches the inflated layout as FloatingX's content. This is the same view whose
            // visibility isShou and initShowOverlay read.
            floatingControl.updateView(view);
        }
        IFxAppControl floatingControl2 = this.floatingX;
        if (floatingControl2 != null) {
            floatingControl2.show();
        }
        Function1<? super Integer, Unit> function1 = this.floatingInitOnSuccess;
        if (function1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("floatingInitOnSuccess");
            function1 = null;
        }
        // Code -1 marks the end of first-time setup. When the permission was already granted, the
        // callback has by now received 2 from overlayPermission, so it sees 2 and then -1.
        function1.invoke(-1);
        FloatingBiding floatingBiding = this.floatingBinding;
        if (floatingBiding != null) {
            floatingBiding.shouToolBar();
        }
        // Makes the view visible again, undoing the hide done at the end of initFloatingWindow.
        showOverlay();
    }

    @NotNull
    public final ImageView getImageView() {
        FloatingBiding floatingBiding = this.floatingBinding;
        Intrinsics.checkNotNull(floatingBiding);
        return floatingBiding.getOpenview();
    }

    public final void goneOverlay() {
        hideOverlay();
    }

    private final void hideOverlay() {
        // The inflated view is hidden in every scope. FloatingX itself is hidden only in system
        // scope, and not at all while floatingX is still null.
        View view = this.floatingView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        if (this.sysFloating) {
            IFxAppControl floatingControl = this.floatingX;
            if (floatingControl != null) {
                floatingControl.hide();
            }
        }
    }

    @NotNull
    public final VideoFloatingService initFloatingWindow(@NotNull AppCompatActivity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Publishes this instance through the static field for Companion readers.
        videoFloatingService = this;
        this.mContext = context;
        // The launcher acts as a first-call marker, so inflation and registration happen once per
        // instance. Later calls only replace mContext and hide the window.
        if (this.overlayPermissionLauncher == null) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.floating_window_layout, null);
            Intrinsics.checkNotNullExpressionValue(inflate, "from(mContext).inflate(R…ting_window_layout, null)");
            this.floatingView = inflate;
            this.floatingBinding = new FloatingBiding(inflate);
            // registerForActivityResult must run before the activity reaches STARTED, so the first
            // call belongs in early lifecycle code such as onCreate.
            this.overlayPermissionLauncher = initOverlayPermissionLauncher();
        }
        // Leaves the window hidden after setup. Before FloatingX is installed, this only hides the
        // inflated view.
        goneOverlay();
        return this;
    }

    private final ActivityResultLauncher<Intent> initOverlayPermissionLauncher() {
        AppCompatActivity appCompatActivity = this.mContext;
        if (appCompatActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            appCompatActivity = null;
        }
        // The callback runs when the user returns from the overlay settings screen opened by
        // onOverlayPermissionConfirm.
        ActivityResultLauncher<Intent> registerForActivityResult = appCompatActivity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onOverlayPermissionResult(this, result));
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "mContext.registerForActi\u2026}\n            }\n        }");
        return registerForActivityResult;
    }

    /**
     * The ActivityResult is not read; the outcome comes from Settings.canDrawOverlays instead.
     * Below API 23 nothing happens.
     */
    private static final void onOverlayPermissionResult(VideoFloatingService service, ActivityResult activityResult) {
        if (Build.VERSION.SDK_INT >= 23) {
            AppCompatActivity appCompatActivity = service.mContext;
            if (appCompatActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
                appCompatActivity = null;
            }
            if (Settings.canDrawOverlays(appCompatActivity)) {
                AppCompatActivity appCompatActivity2 = service.mContext;
                if (appCompatActivity2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    appCompatActivity2 = null;
                }
                TipDialog.show(appCompatActivity2, "已授权", WaitDialog.TYPE.SUCCESS);
                // Granted: show and hide switch to system scope, and the captured controller
                // carries on its request with a completion callback that does nothing.
                service.sysFloating = true;
                IFxPermissionAskControl controller = service.mController;
                if (controller == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mController");
                    controller = null;
                }
                AppCompatActivity appCompatActivity3 = service.mContext;
                if (appCompatActivity3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    appCompatActivity3 = null;
                }
                controller.requestPermission(appCompatActivity3, true, true, state -> Unit.INSTANCE);
            } else {
                AppCompatActivity appCompatActivity2 = service.mContext;
                if (appCompatActivity2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    appCompatActivity2 = null;
                }
                TipDialog.show(appCompatActivity2, "未授予权限", WaitDialog.TYPE.WARNING);
                // Denied: shows a warning and moves FloatingX to app scope. The window stays as it
                // is here, unlike the cancel path, which also hides it.
                IFxPermissionAskControl controller = service.mController;
                if (controller == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mController");
                    controller = null;
                }
                controller.downgradeToAppScope();
            }
        }
    }

    /**
     * onSuccess reports the outcome. After setup, 1 means the window was visible and is now
     * hidden, and 0 means it was hidden and is now shown. On the first call floatingInit is false,
     * so the toggle is skipped and floatingXInit installs and shows the window, reporting 2 if the
     * permission is already granted and then -1. Later calls also reach floatingXInit, which then
     * returns at once.
     */
    public final void initShowOverlay(@NotNull Function1<? super Integer, Unit> onSuccess) {
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        this.floatingInitOnSuccess = onSuccess;
        if (this.floatingInit) {
            View view = this.floatingView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("floatingView");
                view = null;
            }
            // 0 is View.VISIBLE, so GONE and INVISIBLE both count as hidden. The code is reported
            // before the visibility changes.
            if (view.getVisibility() == 0) {
                onSuccess.invoke(1);
                hideOverlay();
            } else {
                onSuccess.invoke(0);
                showOverlay();
            }
        }
        floatingXInit();
    }

    /**
     * Returns false until the first initShowOverlay call. After that it is true exactly when the
     * inflated view is VISIBLE (0).
     */
    public final boolean isShou() {
        if (!this.floatingInit) {
            return false;
        }
        View view = this.floatingView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("floatingView");
            view = null;
        }
        return view.getVisibility() == 0;
    }

    private final void overlayPermission() {
        // Below API 23 nothing happens here: no dialog is shown and no code 2 is sent.
        if (Build.VERSION.SDK_INT >= 23) {
            AppCompatActivity appCompatActivity = this.mContext;
            if (appCompatActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
                appCompatActivity = null;
            }
            if (Settings.canDrawOverlays(appCompatActivity)) {
                Function1<? super Integer, Unit> function1 = this.floatingInitOnSuccess;
                if (function1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("floatingInitOnSuccess");
                    function1 = null;
                }
                // Code 2 tells the caller the permission already exists, so the dialog is skipped.
                function1.invoke(2);
                return;
            }
            // The dialog is not cancelable, so the user must pick one of the two buttons to
            // dismiss it.
            MessageDialog dialog = MessageDialog.build().setTitle("悬浮窗权限").setMessage("此权限用于实现视频悬浮窗功能，确保显示悬浮视频页面。").setCancelable(false)
                    .setOkButton("确定").setOkButton((messageDialog, view) -> onOverlayPermissionConfirm(this, messageDialog, view))
                    .setCancelButton("取消").setCancelButton((messageDialog, view) -> onOverlayPermissionCancel(this, messageDialog, view));
            AppCompatActivity appCompatActivity2 = this.mContext;
            if (appCompatActivity2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
                appCompatActivity2 = null;
            }
            dialog.show(appCompatActivity2);
        }
    }

    /**
     * Opens the system overlay settings screen for this package through the launcher registered in
     * initFloatingWindow, and onOverlayPermissionResult handles the return. With no launcher,
     * nothing opens.
     */
    private static final boolean onOverlayPermissionConfirm(VideoFloatingService service, MessageDialog messageDialog, View view) {
        if (Build.VERSION.SDK_INT >= 23) {
            AppCompatActivity appCompatActivity = service.mContext;
            if (appCompatActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
                appCompatActivity = null;
            }
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + appCompatActivity.getPackageName()));
            ActivityResultLauncher<Intent> activityResultLauncher = service.overlayPermissionLauncher;
            if (activityResultLauncher != null) {
                activityResultLauncher.launch(intent);
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Declining shows a warning, downgrades FloatingX to app scope and hides the window. It needs
     * the controller captured by the permission interceptor.
     */
    private static final boolean onOverlayPermissionCancel(VideoFloatingService service, MessageDialog messageDialog, View view) {
        AppCompatActivity appCompatActivity = service.mContext;
        if (appCompatActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            appCompatActivity = null;
        }
        TipDialog.show(appCompatActivity, "未授予权限", WaitDialog.TYPE.WARNING);
        IFxPermissionAskControl controller = service.mController;
        if (controller == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mController");
            controller = null;
        }
        controller.downgradeToAppScope();
        service.hideOverlay();
        return false;
    }

    /**
     * Throws if initFloatingWindow never inflated the view. FloatingX's own show runs only in
     * system scope.
     */
    private final void showOverlay() {
        View view = this.floatingView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("floatingView");
            view = null;
        }
        view.setVisibility(View.VISIBLE);
        if (this.sysFloating) {
            IFxAppControl floatingControl = this.floatingX;
            if (floatingControl != null) {
                floatingControl.show();
            }
        }
    }

    /**
     * Moves the given view into the binding's surfaceContainer. A view can have only one parent,
     * so callers must pass a view that is detached or whose parent is a FrameLayout; any other
     * parent is left in place, and addView then throws IllegalStateException. Before
     * initFloatingWindow the binding is null, so the view is detached but not added anywhere. A
     * null view is only logged.
     */
    @SuppressLint("SuspiciousIndentation")
    public final void setBackground(@Nullable View view) {
        Log.d("TAG", "setBackground: ");
        if (view != null) {
            if (view.getParent() != null) {
                ViewParent parent = view.getParent();
                if (!(parent instanceof FrameLayout)) {
                    parent = null;
                }
                FrameLayout layout = (FrameLayout) parent;
                if (layout != null) {
                    layout.removeView(view);
                }
            }
            FloatingBiding floatingBiding = this.floatingBinding;
            if (floatingBiding != null) {
                CardView surfaceContainer = floatingBiding.getSurfaceContainer();
                if (surfaceContainer != null) {
                    surfaceContainer.addView(view);
                    return;
                }
                return;
            }
            return;
        }
        Log.e("FloatingWindowService", "SurfaceViewRenderer is null or empty");
    }

    /**
     * Does nothing before initFloatingWindow. Otherwise it shows the text and restarts its
     * 4-second hide timer.
     */
    public final void setBottomInfoTextView(@NotNull String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        FloatingBiding floatingBiding = this.floatingBinding;
        if (floatingBiding != null) {
            floatingBiding.showBottomInfoTextView(text);
        }
    }
}
