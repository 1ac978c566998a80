/*
 * A popup window with no views or event handlers of its own; it only hands size and animation
 * style to CommonPopupWindow.
 */
package com.sy.westudy.widgets;

import android.content.Context;

import com.sy.westudy.live.ui.CommonPopupWindow;

public class BlankPopupWindow extends CommonPopupWindow {

    public BlankPopupWindow(Context context, int width, int height, int animStyle) {
        super(context, width, height, animStyle);
    }


    @Override
    public void initView() {

    }

    @Override
    public void initEvent() {

    }

}
