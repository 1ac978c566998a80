// Stand-in for FloatingX's FxGravity (not served): where the window starts.
package com.petterp.floatingx.assist;

import android.view.Gravity;

public enum FxGravity {
    RIGHT_OR_CENTER(Gravity.END | Gravity.CENTER_VERTICAL);

    private final int value;

    FxGravity(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
