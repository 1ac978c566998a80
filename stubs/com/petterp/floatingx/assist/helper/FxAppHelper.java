// Stand-in for FloatingX's FxAppHelper (not served): the window's settings and their builder.
package com.petterp.floatingx.assist.helper;

import android.app.Activity;
import android.content.Context;

import com.petterp.floatingx.assist.FxDisplayMode;
import com.petterp.floatingx.assist.FxGravity;
import com.petterp.floatingx.assist.FxScopeType;
import com.petterp.floatingx.listener.IFxConfigStorage;
import com.petterp.floatingx.listener.IFxPermissionAskControl;
import com.petterp.floatingx.listener.IFxTouchListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class FxAppHelper {
    public final String tag;
    public final Context context;
    public final FxGravity gravity;
    public final IFxConfigStorage configStorage;
    public final FxScopeType scope;
    public final Function2<? super Activity, ? super IFxPermissionAskControl, Unit> permissionInterceptor;
    public final FxDisplayMode displayMode;
    public final IFxTouchListener touchListener;

    private FxAppHelper(Builder b) {
        tag = b.tag;
        context = b.context;
        gravity = b.gravity;
        configStorage = b.configStorage;
        scope = b.scope;
        permissionInterceptor = b.permissionInterceptor;
        displayMode = b.displayMode;
        touchListener = b.touchListener;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String tag = "FX_DEFAULT_TAG";
        private Context context;
        private FxGravity gravity = FxGravity.RIGHT_OR_CENTER;
        private IFxConfigStorage configStorage;
        private FxScopeType scope = FxScopeType.SYSTEM_AUTO;
        private Function2<? super Activity, ? super IFxPermissionAskControl, Unit> permissionInterceptor;
        private FxDisplayMode displayMode = FxDisplayMode.Normal;
        private IFxTouchListener touchListener;

        public Builder setTag(String tag) {
            if (tag == null || tag.isEmpty()) {
                throw new IllegalStateException("浮窗 tag 不能为 [\"\"],请设置一个合法的tag");
            }
            this.tag = tag;
            return this;
        }

        /** Kept as given: an activity given here hosts the window while it floats inside the app. */
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setGravity(FxGravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setSaveDirectionImpl(IFxConfigStorage storage) {
            this.configStorage = storage;
            return this;
        }

        public Builder setScopeType(FxScopeType scope) {
            this.scope = scope;
            return this;
        }

        public Builder setPermissionInterceptor(Function2<? super Activity, ? super IFxPermissionAskControl, Unit> interceptor) {
            this.permissionInterceptor = interceptor;
            return this;
        }

        public Builder setDisplayMode(FxDisplayMode mode) {
            this.displayMode = mode;
            return this;
        }

        public Builder setTouchListener(IFxTouchListener listener) {
            this.touchListener = listener;
            return this;
        }

        public FxAppHelper build() {
            if (context == null) {
                throw new IllegalStateException("context == null, please call AppHelper.setContext(context) to set context");
            }
            return new FxAppHelper(this);
        }
    }
}
