// Stand-in for FloatingX's IFxPermissionAskControl (not served): what a permission interceptor may do.
package com.petterp.floatingx.listener;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface IFxPermissionAskControl {
    void requestPermission(Activity activity, boolean isAutoShow, boolean canUseAppScope,
                           Function1<? super Boolean, Unit> resultListener);

    void downgradeToAppScope();
}
