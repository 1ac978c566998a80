/*
 * Subclasses supply initView and initEvent, which the constructor calls after inflating the layout
 * and creating the window. They can already use contentView and popupWindow, but they run before
 * the subclass's own field initializers. Placement is computed by LayoutGravity from measured
 * sizes and passed as showAsDropDown offsets. changeBackground dims the host activity until the
 * window is dismissed.
 */
package com.sy.westudy.live.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of the app's small popups (written from its callers): inflates a layout into a focusable
 * PopupWindow, shows it beside an anchor and dims the screen while it is open.
 */
public abstract class CommonPopupWindow {
    protected final Context context;
    protected final View contentView;
    protected final PopupWindow popupWindow;

    public CommonPopupWindow(Context context, int layoutRes, int width, int height) {
        this.context = context;
        // Inflated without a parent, so the root's layout attributes are ignored and the width and
        // height passed in decide the window size.
        this.contentView = LayoutInflater.from(context).inflate(layoutRes, null, false);
        // Focusable, so the window takes input focus and the back key dismisses it.
        this.popupWindow = new PopupWindow(contentView, width, height, true);
        // A background lets outside touches dismiss the window; colour 0 is fully transparent, so
        // nothing extra is drawn.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        initView();
        initEvent();
    }

    public abstract void initView();

    public abstract void initEvent();

    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /** Shows the window at the anchor, placed by layoutGravity, moved by xOff/yOff. */
    public void showBashOfAnchor(View anchor, LayoutGravity layoutGravity, int xOff, int yOff) {
        // The computed offsets and the caller's xOff/yOff are added together, so the extra values
        // shift the placed position.
        int[] offset = layoutGravity.getOffset(anchor, popupWindow);
        popupWindow.showAsDropDown(anchor, offset[0] + xOff, offset[1] + yOff);
    }

    /** Dims the host window while the popup is open; the dismiss brings the full light back. */
    public void changeBackground(PopupWindow window) {
        // A context that is not an Activity has no window to dim, so nothing is dimmed and no
        // dismiss listener is set.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        setAlpha(activity, 0.7f);
        // Replaces any dismiss listener already set on this window.
        window.setOnDismissListener(() -> setAlpha(activity, 1f));
    }

    private static void setAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Changes the whole host window's alpha; the popup is a separate window and keeps full
        // opacity.
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /** Where the window stands relative to its anchor (flags may be combined). */
    public static class LayoutGravity {
        /**
         * Bit flags. ALIGN_RIGHT, TO_LEFT, TO_RIGHT and CENTER_HORI set x, and the other flags set
         * y. ALIGN_LEFT leaves x at 0, which already lines up the left edges.
         */
        public static final int ALIGN_LEFT = 0x1;
        public static final int ALIGN_ABOVE = 0x2;
        public static final int ALIGN_RIGHT = 0x4;
        public static final int ALIGN_BOTTOM = 0x8;
        public static final int TO_LEFT = 0x10;
        public static final int TO_ABOVE = 0x20;
        public static final int TO_RIGHT = 0x40;
        public static final int TO_BOTTOM = 0x80;
        public static final int CENTER_HORI = 0x100;
        public static final int CENTER_VERT = 0x200;

        private final int layoutGravity;

        public LayoutGravity(int gravity) {
            this.layoutGravity = gravity;
        }

        public int getLayoutGravity() {
            return layoutGravity;
        }

        /** x/y offsets for showAsDropDown, which puts the window's top left at the anchor's bottom left. */
        public int[] getOffset(View anchor, PopupWindow window) {
            View view = window.getContentView();
            // Measured without constraints, so a window with wrap sizes has dimensions before it
            // is ever shown.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // An explicit positive window size wins. The wrap and match constants are negative, so
            // those fall back to the measured size.
            int winWidth = window.getWidth() > 0 ? window.getWidth() : view.getMeasuredWidth();
            int winHeight = window.getHeight() > 0 ? window.getHeight() : view.getMeasuredHeight();
            int anchWidth = anchor.getWidth();
            int anchHeight = anchor.getHeight();
            int x = 0;
            int y = 0;
            // Later checks overwrite earlier ones on the same axis, so when flags conflict
            // CENTER_HORI and CENTER_VERT take effect.
            if ((layoutGravity & ALIGN_RIGHT) != 0) x = anchWidth - winWidth;
            if ((layoutGravity & TO_LEFT) != 0) x = -winWidth;
            if ((layoutGravity & TO_RIGHT) != 0) x = anchWidth;
            if ((layoutGravity & CENTER_HORI) != 0) x = (anchWidth - winWidth) / 2;
            if ((layoutGravity & ALIGN_ABOVE) != 0) y = -anchHeight;
            // Example: anchor 40 high and window 100 high give y = -140, putting the window's
            // bottom on the anchor's top.
            if ((layoutGravity & TO_ABOVE) != 0) y = -anchHeight - winHeight;
            if ((layoutGravity & ALIGN_BOTTOM) != 0) y = -winHeight;
            // Example: anchor 40 and window 100 give y = -70, so the window's middle meets the
            // anchor's middle.
            if ((layoutGravity & CENTER_VERT) != 0) y = -(anchHeight + winHeight) / 2;
            return new int[]{x, y};
        }
    }
}
