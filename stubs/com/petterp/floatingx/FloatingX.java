// Stand-in for FloatingX (io.github.petterpx:floatingx, not served): installs one floating window from its helper.
package com.petterp.floatingx;

import com.petterp.floatingx.assist.helper.FxAppHelper;
import com.petterp.floatingx.imp.app.FxAppControlImp;
import com.petterp.floatingx.listener.control.IFxAppControl;

public final class FloatingX {
    public static final FloatingX INSTANCE = new FloatingX();

    private FloatingX() {
    }

    public static IFxAppControl install(FxAppHelper helper) {
        // Makes a new control on each call and keeps none under its tag, unlike FloatingX.
        return new FxAppControlImp(helper);
    }
}
