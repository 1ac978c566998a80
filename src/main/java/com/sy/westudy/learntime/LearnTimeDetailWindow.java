/*
 * Manages a floating window, built on FloatingX, that shows the current task name, status and time
 * over a blurred background. init must run first: it inflates the layout and binds the views.
 * showWhenReady then stores a success callback, toggles visibility and calls show, which installs
 * the FloatingX window only once and runs that callback. When overlay permission is granted,
 * visibility goes through the FloatingX control; otherwise the inflated view's own visibility is
 * used. Permission is asked for through a dialog, and permissionRequesting stays true until that
 * dialog closes. The dragged position is kept in SharedPreferences.
 */
package com.sy.westudy.learntime;

import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Lambda;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.petterp.floatingx.assist.FxDisplayMode;
import com.petterp.floatingx.assist.FxGravity;
import com.petterp.floatingx.assist.FxScopeType;
import com.sy.westudy.R;

import java.security.MessageDigest;
import java.util.List;

import kotlin.text.Charsets;

import jp.wasabeef.glide.transformations.BlurTransformation;

import com.bumptech.glide.load.Transformation;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.petterp.floatingx.FloatingX;

import kotlin.collections.CollectionsKt;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.petterp.floatingx.assist.helper.FxAppHelper;

import com.kongzue.dialogx.dialogs.MessageDialog;

import app.api2.DensityUtil;

import com.petterp.floatingx.listener.IFxConfigStorage;
import com.petterp.floatingx.listener.IFxPermissionAskControl;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.petterp.floatingx.listener.control.IFxAppControl;

import com.petterp.floatingx.listener.IFxTouchListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LearnTimeDetailWindow {
    /**
     * Set by init and used as the host for the dialogs and for Glide loads, so it is null until
     * init runs.
     */
    private Activity context;
    private LearnTimeDetailWindow.FloatingViewHolder floatingBinding;
    /**
     * Guards show so it installs the window only once. show sets it to true and init sets it back
     * to false, so calling init again lets show install a new window.
     */
    private boolean initialized = false;
    private IFxAppControl floatingWindow;
    private View floatingView;
    /**
     * Chooses the path used by hide, isFloatingVisible and showFloatingView.
     * checkOverlayPermission and PermissionResultCallback only ever set it to true.
     */
    private boolean overlayPermissionGranted = false;
    /**
     * Set by showWhenReady. show invokes it without a null check, so it must be set before show
     * runs.
     */
    private Function0<Unit> onInitSuccess;
    /**
     * 标记是否正在请求权限（对话框关闭前为 true），防止误判 ready
     */
    private boolean permissionRequesting = false;

    /**
     * Static accessors let PermissionResultCallback read the host activity and record a permission
     * grant.
     */
    public static final Activity getContext(LearnTimeDetailWindow window) {
        return window.context;
    }

    public static final void setOverlayPermissionGranted(LearnTimeDetailWindow window, boolean granted) {
        window.overlayPermissionGranted = granted;
    }

    /**
     * Stores the window's dragged position as "saveX" and "saveY" in the private preferences file
     * "LearnTimeDetailWindow". A save counter under "fx_save_version_code" tells hasConfig whether
     * any position was ever stored.
     */
    public static final class FxConfigStorageToSpImpl implements IFxConfigStorage {
        @SuppressLint({"ApplySharedPref"})

        @Nullable
        private SharedPreferences preferences;
        @Nullable

        private SharedPreferences.Editor editor;
        @NotNull
        public static final Companion Companion = new Companion();

        /**
         * Saves the dragged position and bumps the stored version code.
         */
        @Override
        public void update(float x, float y) {
            // The editor is created once in the constructor and reused. commit writes
            // synchronously. The first save takes the counter from 0 to 1, and from then on
            // hasConfig reports true.
            SharedPreferences storedPreferences = this.preferences;
            if (storedPreferences != null) {
                int versionCode = storedPreferences.getInt("fx_save_version_code", 0);
                SharedPreferences.Editor storedEditor = this.editor;
                if (storedEditor != null) {
                    storedEditor = storedEditor.putFloat("saveX", x);
                    if (storedEditor != null) {
                        storedEditor = storedEditor.putFloat("saveY", y);
                        if (storedEditor != null) {
                            storedEditor = storedEditor.putInt("fx_save_version_code", versionCode + 1);
                            if (storedEditor != null) {
                                storedEditor.commit();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public float getX() {
            SharedPreferences storedPreferences = this.preferences;
            // Returns 0 when the preferences are missing or no position was saved yet.
            return storedPreferences != null ? storedPreferences.getFloat("saveX", 0.0F) : 0.0F;
        }

        @Override
        public float getY() {
            SharedPreferences storedPreferences = this.preferences;
            return storedPreferences != null ? storedPreferences.getFloat("saveY", 0.0F) : 0.0F;
        }

        @Override
        public boolean hasConfig() {
            boolean result;
            SharedPreferences storedPreferences = this.preferences;
            if (storedPreferences != null) {
                // True only after at least one update has raised the counter above 0.
                int versionCode = storedPreferences.getInt("fx_save_version_code", 0);
                if (versionCode > 0) {
                    result = true;
                    return result;
                }
            }

            result = false;
            return result;
        }

        public FxConfigStorageToSpImpl(@NotNull Context context) {
            super();
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sharedPreferences = context.getSharedPreferences("LearnTimeDetailWindow", 0);
            this.preferences = sharedPreferences;
            SharedPreferences storedPreferences = this.preferences;
            this.editor = sharedPreferences != null ? storedPreferences.edit() : null;
        }

        public static final class Companion {
            private Companion() {
                super();
            }
        }
    }
    /**
     * Binds the views of the inflated floating layout. The casts assume each id exists in that
     * layout with the view type used here. It also runs the toolbar's show and auto-hide timing.
     */
    public static final class FloatingViewHolder {
        @NotNull
        public LearnTimeDetailWindow window;
        @NotNull
        private LinearLayout toolbar;
        @NotNull
        private ImageView backgroundView;
        @NotNull
        public ImageView frostedBackgroundView;
        @NotNull
        private TextView taskNameView;
        @NotNull
        private TextView timeView;
        @NotNull
        public TextView taskStatusView;
        public ImageView returnToTimerView;
        public ImageView adjustOpacityView;
        public ImageView closeView;
        @Nullable
        private Handler handler;
        @Nullable
        private Runnable hideRunnable = (Runnable)null;

        public FloatingViewHolder(@NotNull View floatingView, @NotNull LearnTimeDetailWindow LTW) {
            super();
            View view = floatingView.findViewById(R.id.toolbar);
            this.toolbar = (LinearLayout)view;
            view = floatingView.findViewById(R.id.background);
            this.backgroundView = (ImageView)view;
            view = floatingView.findViewById(R.id.frostedBackground);
            this.frostedBackgroundView = (ImageView)view;
            view = floatingView.findViewById(R.id.taskName);
            this.taskNameView = (TextView)view;
            view = floatingView.findViewById(R.id.time);
            this.timeView = (TextView)view;
            view = floatingView.findViewById(R.id.taskStatus);
            this.taskStatusView = (TextView)view;
            view = floatingView.findViewById(R.id.return_to_timer);
            this.returnToTimerView = (ImageView)view;
            view = floatingView.findViewById(R.id.adjust_opacity);
            this.adjustOpacityView = (ImageView)view;
            view = floatingView.findViewById(R.id.close_floating);
            this.closeView = (ImageView)view;
            // The opacity steps are 1.0, 0.8, 0.6 and 0.4. The IntRef is captured by the click
            // lambda, so the index survives from one click to the next.
            final List opacityValues = CollectionsKt.listOf(new Float[]{1.0F, 0.8F, 0.6F, 0.4F});
            final IntRef currentOpacityIndex = new IntRef();
            this.adjustOpacityView.setOnClickListener((v)
                    -> {
                handleAdjustOpacity(this, floatingView, opacityValues, currentOpacityIndex, v);
            });
            this.closeView.setOnClickListener((v)
                    ->{handleClose(this, v);});
            // The owning window is assigned after the listeners are set. This is enough because
            // the listeners only read it when a click happens.
            this.window = LTW;
        }

        // Each click shows the toolbar and steps the window alpha through the opacity values.
        private static void handleAdjustOpacity(FloatingViewHolder holder,
                                                View floatingView, List<Float> opacityValues,
                                                IntRef currentOpacityIndex, View it) {
            holder.showToolbar();
            // The alpha is applied before the index moves. The first click sets 1.0 and moves the
            // index to 1. The fourth click sets 0.4 and wraps the index with (3 + 1) % 4 = 0.
            floatingView.setAlpha((Float) opacityValues.get(currentOpacityIndex.element));
            currentOpacityIndex.element = (currentOpacityIndex.element + 1) % opacityValues.size();
        }

        private static void handleClose(FloatingViewHolder holder,
                                        View it) {
            // Delegates to the window's hide, which picks the FloatingX or the plain-view path
            // according to the permission flag.
            holder.window.hide();
        }

        private static void enableViews(FloatingViewHolder holder) {
            holder.setViewsClickable(true);
        }

        private static void hideToolbarAndDisable(FloatingViewHolder holder) {
            // 8 is View.GONE. The buttons are also made unclickable so taps on the hidden toolbar
            // do nothing.
            holder.toolbar.setVisibility(8);
            holder.setViewsClickable(false);
        }

        @NotNull
        public final ImageView getBackgroundView() {
            return this.backgroundView;
        }
        @NotNull
        public final ImageView getFrostedBackgroundView() {
            return this.frostedBackgroundView;
        }
        @NotNull
        public final ImageView getReturnToTimerViewHolder() {
            return this.returnToTimerView;
        }
        @NotNull
        public final TextView getTaskNameView() {
            return this.taskNameView;
        }
        @NotNull
        public final TextView getTaskStatusView() {
            return this.taskStatusView;
        }
        @NotNull
        public final TextView getTimeView() {
            return this.timeView;
        }

        /**
         * Toggles the return, opacity and close buttons together. The toolbar's show and hide
         * timers call it.
         */
        private final void setViewsClickable(boolean clickable) {
            this.returnToTimerView.setClickable(clickable);
            this.adjustOpacityView.setClickable(clickable);
            this.closeView.setClickable(clickable);
        }

        // Shows the toolbar, enables its buttons after 500 ms and hides it again after 4 s.
        public final void showToolbar() {
            this.toolbar.setVisibility(View.VISIBLE);
            (new Handler(Looper.getMainLooper())).postDelayed((() -> {
                enableViews(this);
            }), (long)500);

            Handler currentHandler;
            Runnable currentRunnable;
            // Any pending hide is cancelled so each call restarts the 4 s countdown. Calls at 0 s
            // and at 3 s therefore hide the toolbar at 7 s, not at 4 s.
            if (this.handler != null) {
                currentHandler = this.handler;
                currentRunnable = this.hideRunnable;
                currentHandler.removeCallbacks(currentRunnable);
            }

            this.handler = new Handler(Looper.getMainLooper());
            this.hideRunnable = (Runnable)(() -> {
                hideToolbarAndDisable(this);
            });
            currentHandler = this.handler;
            if (currentHandler != null) {
                currentRunnable = this.hideRunnable;
                currentHandler.postDelayed(currentRunnable, 4000L);
            }

        }
    }
    /**
     * Only sets the flag to true and never clears it, so a permission revoked later is not noticed
     * here.
     */
    public final void checkOverlayPermission(@NotNull Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            // Pre-Android 6.0 automatically has permission
            this.overlayPermissionGranted = true;
        } else if (Settings.canDrawOverlays(context)) {
            this.overlayPermissionGranted = true;
        }

    }

    @NotNull
    public final LearnTimeDetailWindow init(@NotNull Activity context) {
        this.context = context;
        this.floatingView = LayoutInflater.from(context).inflate(R.layout.learn_time_detail_floating, (ViewGroup)null);
         this.floatingBinding = new LearnTimeDetailWindow.FloatingViewHolder(this.floatingView, this);
         this.initialized = false;  // 初始化时为false
        return this;
    }

    public void show() {
        // After the first show only showWhenReady's toggling has any effect, until init resets the
        // flag.
        if (this.initialized) {return;}
        this.initialized = true;
        // Reading the permission before building the window decides which visibility path the
        // later calls use.
        this.checkOverlayPermission(this.context);

        FxAppHelper.Builder builder = FxAppHelper.builder();
        builder.setTag("time");
        builder.setContext((Activity) this.context);
        builder.setGravity(FxGravity.RIGHT_OR_CENTER);
        // Lets FloatingX restore and save the dragged position through the preferences-backed
        // storage above.
        builder.setSaveDirectionImpl((IFxConfigStorage) (new LearnTimeDetailWindow.FxConfigStorageToSpImpl((Context) context)));
        builder.setScopeType(FxScopeType.SYSTEM_AUTO);
        // Asks for the overlay permission when FloatingX needs it.
        final class PermissionAskCallback extends Lambda implements Function2 {
            PermissionAskCallback() {
                super(2);
            }

            @Override
            public Object invoke(Object activity, Object controller) {
                invoke((Activity) activity, (IFxPermissionAskControl) controller);
                return Unit.INSTANCE;
            }

            public final void invoke(@NotNull Activity activity, @NotNull IFxPermissionAskControl controller) {
                LearnTimeDetailWindow.this.requestOverlayPermission(activity, controller);
            }
        }
        // FloatingX calls this interceptor when it needs overlay permission. It routes to
        // requestOverlayPermission, which shows the explanation dialog.
        builder.setPermissionInterceptor((Function2)(new PermissionAskCallback()));
        builder.setDisplayMode(FxDisplayMode.Normal);
        // Touching the window shows the toolbar and restarts its auto-hide timer.
        builder.setTouchListener((IFxTouchListener)(new IFxTouchListener() {
            @Override
            public void onDown() {
                IFxTouchListener.super.onDown();
                LearnTimeDetailWindow.FloatingViewHolder binding = LearnTimeDetailWindow.this.floatingBinding;

                binding.showToolbar();
            }
        }));
        FxAppHelper config = builder.build();

        // The view is attached and shown only when install returns a control, but the toolbar is
        // shown and the callback runs in every case.
        this.floatingWindow = FloatingX.install(config);

        if (this.floatingWindow != null) {this.floatingWindow.updateView(this.floatingView);}
        if (this.floatingWindow != null) {this.floatingWindow.show();}
        this.floatingBinding.showToolbar();
        ((Function0)this.onInitSuccess).invoke();
        // After the success callback, the inflated view is forced visible, so the plain-view path
        // also ends up showing.
        View viewToShow = this.floatingView;

        viewToShow.setVisibility(View.VISIBLE);
    }

    /**
     * 判断当前浮窗是否真正就绪（初始化完成且不在请求权限的对话框过程）
     */
    public final boolean isReady() {
        return this.initialized && !this.permissionRequesting;
    }

    @NotNull
    public final ImageView getReturnToTimerView() {
        // Exposes the return button so callers can attach their own click handling. init must have
        // run first.
        LearnTimeDetailWindow.FloatingViewHolder binding = this.floatingBinding;

        return binding.getReturnToTimerViewHolder();
    }

    public final void hide() {
        // With permission granted, the FloatingX control hides the window; without it, the
        // inflated view is set to GONE.
        if (this.overlayPermissionGranted) {
            if (this.floatingWindow != null) {this.floatingWindow.hide();}
        } else {
            View view = this.floatingView;
            view.setVisibility(View.GONE);
        }
    }

    /**
     * On the first call, the toggle runs before show installs the window. On later calls show
     * returns at once, so each call just flips visibility: a visible window is hidden and a hidden
     * one is shown. The callback is replaced each time but only runs during that first show.
     */
    public final void showWhenReady(@NotNull Function0<Unit> onSuccess) {
        this.onInitSuccess = onSuccess;
        if (this.isFloatingVisible()) {
            this.hide();
        } else {
            this.showFloatingView();
        }
        this.show();
    }

    public final boolean isFloatingVisible() {
        if (this.overlayPermissionGranted) {
            IFxAppControl window = this.floatingWindow;
            // Before show has installed a control, this reports false.
            return window != null ? window.isShow() : false;
        } else {
            View view = this.floatingView;
            return view.getVisibility() == View.VISIBLE;
        }
    }

    public void showFloatingView() {
        Log.d("LearnTimeDetailWindow", "showOverlay: showFunction");

        // Any failure while showing is logged instead of being thrown to the caller.
        try {
            if (overlayPermissionGranted) {
                    if (this.floatingWindow != null) {this.floatingWindow.show();}
            } else {
                    View view = this.floatingView;
                    view.setVisibility(View.VISIBLE);
            }
        } catch (Throwable throwable) {
            Log.e("TAG", "showOverlay: ", throwable);
        }

    }

    public void setTime(@NotNull String time) {
        // Any throwable is swallowed, for example the NullPointerException raised when this is
        // called before init, and the text then stays unchanged.
        try {
            TextView timeView;
            timeView = this.floatingBinding.getTimeView();
            timeView.setText((CharSequence)time);
        } catch (Throwable ignored) {
        }
    }

    public void setTaskNameView(@NotNull String taskName) {
                // Unlike setTime, this has no guard, so it must not be called before init.
                TextView taskNameView;
                taskNameView = this.floatingBinding.getTaskNameView();
                            taskNameView.setText((CharSequence)taskName);
    }
    public void setTaskStatus(@NotNull String statusName) {
                // Needs init first, because the binding is read without a check.
                TextView taskStatusView  = this.floatingBinding.getTaskStatusView();
                taskStatusView.setText((CharSequence)statusName);
    }

    @SuppressLint("SuspiciousIndentation")
    public void setBackground(@NotNull String url)  {
        // Does nothing until show has run, so a background set earlier is not applied later.
        if (initialized == false) return;
            Log.d("TAG", "setBackground: ");

        LearnTimeDetailWindow.FloatingViewHolder binding;
        int targetWidth;
        int targetHeight;
            binding = this.floatingBinding;

            // The target size is the background view's current width and height, read at call
            // time.
            targetWidth = binding.getBackgroundView().getWidth();

            binding = this.floatingBinding;
            targetHeight = binding.getBackgroundView().getHeight();
        RequestBuilder loadRequest = (RequestBuilder)Glide.with(context).load(url);

        RequestBuilder request = (RequestBuilder)loadRequest.diskCacheStrategy(DiskCacheStrategy.ALL);

                request = (RequestBuilder)request.override(targetWidth, targetHeight);
        request = (RequestBuilder)request.centerCrop();
        // The sharp background is center-cropped and then given corners of 12 dp, converted to
        // pixels for this context.
        Transformation[] transformations = new Transformation[]{
                (Transformation) (new CenterCrop()),
                (Transformation) (new RoundedCorners(DensityUtil.dpToPx(context, 12.0F)))};

                RequestBuilder bgRequest = (RequestBuilder) request.transform(transformations);
        LearnTimeDetailWindow.FloatingViewHolder holder = this.floatingBinding;
        bgRequest.into(holder.getBackgroundView());

        // The frosted copy is blurred and only its top half stays visible.
         loadRequest = (RequestBuilder)Glide.with(context).load(url);
        request = (RequestBuilder)loadRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        // The frosted copy is cropped, rounded, blurred with BlurTransformation(40, 1) and then
        // cut to its top half by BottomHalfTransparentTransformation, in that order.
        transformations = new Transformation[]{(Transformation)(new CenterCrop()), (Transformation)(new RoundedCorners(DensityUtil.dpToPx(context, 12.0F))), (Transformation)(new BlurTransformation(40, 1)), (Transformation)(new LearnTimeDetailWindow.BottomHalfTransparentTransformation())};
        request = (RequestBuilder)request.transform(transformations);
        holder = this.floatingBinding;
        request.into(holder.getFrostedBackgroundView());
    }

    /**
     * Cleared by the dialog's dismiss callback, which lets isReady report true again.
     */
    public void setPermissionRequesting(boolean requesting) {
        permissionRequesting = requesting;
    }
    /**
     * The dialog cannot be cancelled by tapping outside it, so the user has to choose a button.
     * Confirm asks FloatingX for permission and reports the result to PermissionResultCallback.
     * Cancel downgrades the window to app scope.
     */
    public void requestOverlayPermission(Activity activity, final IFxPermissionAskControl controller) {

        // 标记正在请求权限，避免对话框显示期间被 isReady 判定为 true
        permissionRequesting = true;

        // Each button is set twice: the first call sets the label and the second sets the click
        // handler.
        MessageDialog dialog = MessageDialog.build().setTitle("悬浮窗权限").setMessage("此权限用于实现专注模式悬浮窗功能，确保在计时中显示悬浮页面。").setCancelable(false).setOkButton("确定").setOkButton((messageDialog, view) -> onPermissionConfirm(controller, activity, LearnTimeDetailWindow.this, messageDialog, view)).setCancelButton("取消").setCancelButton((messageDialog, view) -> onPermissionCancel(controller, messageDialog, view)).setDialogLifecycleCallback(new DialogLifecycleCallback<MessageDialog>() {
                    @Override
                    public void onShow(@Nullable MessageDialog v) {
                    }

                    @Override
                    public void onDismiss(@Nullable MessageDialog v) {
                        // Runs whichever button closed the dialog, so permissionRequesting always
                        // returns to false once it is dismissed.
                        LearnTimeDetailWindow.this.setPermissionRequesting(false);
                    }
                });
        // The dialog is shown on the window's stored context, not on the activity that FloatingX
        // passed in.
        Activity hostActivity = context;
        dialog.show(hostActivity);
    }

    private static boolean onPermissionConfirm(IFxPermissionAskControl controller, Activity activity, LearnTimeDetailWindow window, MessageDialog messageDialog, View view) {
        controller.requestPermission(activity, true, true, new PermissionResultCallback(window));
        return false;
    }

    private static boolean onPermissionCancel(IFxPermissionAskControl controller, MessageDialog messageDialog, View view) {
        controller.downgradeToAppScope();
        return false;
    }

    /**
     * Glide caches transformed results by key. The key here is a fixed string, so every instance
     * shares one cache entry for the same source.
     */
    public static final class BottomHalfTransparentTransformation extends BitmapTransformation {
        @Override
        public void updateDiskCacheKey(@NotNull MessageDigest messageDigest) {
            messageDigest.update("BottomHalfTransparentTransformation".getBytes(Charsets.UTF_8));
        }

        // Draws the top half of the source into the top half of the output; the bottom half stays transparent.
        @Override
        @NotNull
        public Bitmap transform(@NotNull BitmapPool pool, @NotNull Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap bitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The source's top half is scaled into the output's top half. A 400x300 source with a
            // 200x100 output draws the source rect (0,0,400,150) into (0,0,200,50).
            canvas.drawBitmap(toTransform, new Rect(0, 0, toTransform.getWidth(), toTransform.getHeight() / 2), new Rect(0, 0, outWidth, outHeight / 2), paint);
            paint.setAlpha(0);
            float height = outHeight;
            canvas.drawRect(0.0F, height / 2.0F, outWidth, height, paint);
            return bitmap;
        }
    }
}
