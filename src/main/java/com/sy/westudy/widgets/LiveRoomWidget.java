/*
 * A plain FrameLayout with the two standard view constructors, usable from code or from inflated
 * XML. It holds no state and adds no behaviour.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Live-room view that the minor-mode room keeps a field for (MinorOpenVideoActivityKotlin); the
 * room uses no member of it.
 */
public class LiveRoomWidget extends FrameLayout {
    public LiveRoomWidget(Context context) {
        this(context, null);
    }

    public LiveRoomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
