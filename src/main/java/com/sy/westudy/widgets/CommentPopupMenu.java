/*
 * Passes the layout and size straight to CommonPopupWindow and leaves initView and initEvent
 * empty, so this class binds nothing itself.
 */
package com.sy.westudy.widgets;

import android.content.Context;

import com.sy.westudy.live.ui.CommonPopupWindow;

/**
 * The diary card's "..." menus (follow/add-friend, delete/visibility): a CommonPopupWindow showing
 * the given layout; the card finds the rows in getContentView() and wires them itself.
 */
public class CommentPopupMenu extends CommonPopupWindow {

    public CommentPopupMenu(Context context, int layoutRes, int width, int height) {
        super(context, layoutRes, width, height);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initEvent() {

    }
}
