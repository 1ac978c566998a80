/*
 * Subclasses flyco's CommonTabLayout with only the three standard view constructors, each passing
 * straight to the base class. All tab drawing and selection therefore behave exactly as in the
 * base layout, while the class can still be named on its own in XML.
 */
package com.sy.westudy.learntime.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The create-room tab strip (activity_create_room_kt, learn_time): tabs whose entries may carry
 * an icon (the 密码房 lock), on flyco's CommonTabLayout.
 */
public class CommonTabLayoutImage extends com.flyco.tablayout.CommonTabLayout {
    public CommonTabLayoutImage(Context context) {
        super(context);
    }

    public CommonTabLayoutImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonTabLayoutImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
