// Stand-in for FloatingX's IFxTouchListener (not served).
package com.petterp.floatingx.listener;

public interface IFxTouchListener {
    default void onDown() {
    }
}
