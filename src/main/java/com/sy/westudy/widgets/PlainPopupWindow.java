/*
 * A concrete CommonPopupWindow that only passes the size and layout resource to its parent and
 * leaves the view and event hooks empty.
 */
package com.sy.westudy.widgets;

import android.content.Context;

import com.sy.westudy.live.ui.CommonPopupWindow;

/**
 * 通用的PopupWindow
 */
public class PlainPopupWindow extends CommonPopupWindow {

    public PlainPopupWindow(Context context, int width, int height, int layoutResId) {
        super(context, width, height, layoutResId);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initEvent() {

    }

}
