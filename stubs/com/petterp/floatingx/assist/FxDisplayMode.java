// Stand-in for FloatingX's FxDisplayMode (not served): Normal is a window that can be dragged and clicked.
package com.petterp.floatingx.assist;

public enum FxDisplayMode {
    Normal
}
