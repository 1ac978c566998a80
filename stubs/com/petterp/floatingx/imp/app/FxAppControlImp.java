// Stand-in for FloatingX's window control (not served): floats the view over the system where overlay permission is granted, else inside the activity given to setContext; drags it, keeps its position and asks for the permission through the app's interceptor.
package com.petterp.floatingx.imp.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.petterp.floatingx.assist.helper.FxAppHelper;
import com.petterp.floatingx.listener.IFxPermissionAskControl;
import com.petterp.floatingx.listener.control.IFxAppControl;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FxAppControlImp implements IFxAppControl, IFxPermissionAskControl {
    private final FxAppHelper helper;
    private final FrameLayout container;
    private boolean visible;
    private boolean inSystem;
    private boolean appScopeOnly;
    private boolean asked;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;

    public FxAppControlImp(FxAppHelper helper) {
        this.helper = helper;
        this.container = new DragFrame(helper.context);
    }

    @Override
    public void updateView(View view) {
        container.removeAllViews();
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            container.addView(view);
        }
    }

    @Override
    public void show() {
        visible = true;
        if (!appScopeOnly && Settings.canDrawOverlays(helper.context)) {
            attach(true);
            return;
        }
        attach(false);
        Activity activity = helper.context instanceof Activity ? (Activity) helper.context : null;
        if (!appScopeOnly && !asked && helper.permissionInterceptor != null && activity != null) {
            asked = true;
            helper.permissionInterceptor.invoke(activity, this);
        }
    }

    @Override
    public void hide() {
        visible = false;
        detach();
    }

    @Override
    public boolean isShow() {
        return visible;
    }

    /** Opens the overlay settings where needed and answers once the activity is back in front. */
    @Override
    public void requestPermission(Activity activity, boolean isAutoShow, boolean canUseAppScope,
                                  Function1<? super Boolean, Unit> resultListener) {
        if (Settings.canDrawOverlays(activity)) {
            answer(true, isAutoShow, canUseAppScope, resultListener);
            return;
        }
        Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    answer(Settings.canDrawOverlays(activity), isAutoShow, canUseAppScope, resultListener);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }

    private void answer(boolean granted, boolean isAutoShow, boolean canUseAppScope,
                        Function1<? super Boolean, Unit> resultListener) {
        if (granted) {
            appScopeOnly = false;
            if (isAutoShow) {
                show();
            }
        } else if (canUseAppScope) {
            downgradeToAppScope();
        }
        if (resultListener != null) {
            resultListener.invoke(granted);
        }
    }

    @Override
    public void downgradeToAppScope() {
        appScopeOnly = true;
        if (visible) {
            attach(false);
        }
    }

    private void attach(boolean system) {
        if (container.getParent() != null && inSystem == system) {
            return;
        }
        detach();
        float[] at = startPosition();
        if (system) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = (int) at[0];
            params.y = (int) at[1];
            windowManager().addView(container, params);
            inSystem = true;
        } else if (helper.context instanceof Activity) {
            ViewGroup content = ((Activity) helper.context).findViewById(android.R.id.content);
            if (content == null) {
                return;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (helper.configStorage == null || !helper.configStorage.hasConfig()) {
                params.gravity = helper.gravity.getValue();
            } else {
                container.setX(at[0]);
                container.setY(at[1]);
            }
            content.addView(container, params);
            inSystem = false;
        }
    }

    private void detach() {
        if (container.getParent() == null) {
            return;
        }
        if (inSystem) {
            windowManager().removeView(container);
        } else {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    private WindowManager windowManager() {
        return (WindowManager) helper.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /** The kept position, or the right edge halfway down the screen. */
    private float[] startPosition() {
        if (helper.configStorage != null && helper.configStorage.hasConfig()) {
            return new float[]{helper.configStorage.getX(), helper.configStorage.getY()};
        }
        android.util.DisplayMetrics metrics = helper.context.getResources().getDisplayMetrics();
        return new float[]{metrics.widthPixels, metrics.heightPixels / 2f};
    }

    /** Lets taps reach the floating view and takes over once a finger drags past the touch slop. */
    private final class DragFrame extends FrameLayout {
        private final int touchSlop;
        private boolean dragging;

        DragFrame(Context context) {
            super(context);
            touchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    startX = currentX();
                    startY = currentY();
                    dragging = false;
                    if (helper.touchListener != null) {
                        helper.touchListener.onDown();
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    dragging = Math.hypot(event.getRawX() - downRawX, event.getRawY() - downRawY) > touchSlop;
                    return dragging;
                default:
                    return false;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    onInterceptTouchEvent(event);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    moveTo(startX + event.getRawX() - downRawX, startY + event.getRawY() - downRawY);
                    return true;
                // The window stays where it is dropped, whereas FloatingX by default snaps it to
                // the nearest screen edge on release.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (helper.configStorage != null && (currentX() != startX || currentY() != startY)) {
                        helper.configStorage.update(currentX(), currentY());
                    }
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }

    private float currentX() {
        if (inSystem && container.getLayoutParams() instanceof WindowManager.LayoutParams) {
            return ((WindowManager.LayoutParams) container.getLayoutParams()).x;
        }
        return container.getX();
    }

    private float currentY() {
        if (inSystem && container.getLayoutParams() instanceof WindowManager.LayoutParams) {
            return ((WindowManager.LayoutParams) container.getLayoutParams()).y;
        }
        return container.getY();
    }

    private void moveTo(float x, float y) {
        if (container.getParent() == null) {
            return;
        }
        if (inSystem) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
            params.x = (int) x;
            params.y = (int) y;
            windowManager().updateViewLayout(container, params);
        } else {
            container.setX(x);
            container.setY(y);
        }
    }
}
