// Stand-in for FloatingX's IFxAppControl (not served).
package com.petterp.floatingx.listener.control;

import android.view.View;

public interface IFxAppControl {
    void show();

    void hide();

    boolean isShow();

    void updateView(View view);
}
