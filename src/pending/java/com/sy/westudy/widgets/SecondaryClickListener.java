package com.sy.westudy.widgets;

import android.view.View;

import aop.ClickAspect;

/**
 * Click handler for tv_cancel. The actual work is in handleClick, which runs only through
 * ClickAspect.aroundClick.
 */
public class SecondaryClickListener implements View.OnClickListener {
    public static gb.a_2.a_3 staticPart = null;
    public final LiveHostBottomDialog dialog;

    public SecondaryClickListener(LiveHostBottomDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Dismisses before notifying, so onSecondaryAction runs with the dialog already closing. With
     * a null listener the click only dismisses.
     */
    public static final void handleClick(SecondaryClickListener listener, View v, gb.a_2 joinPoint) {
        listener.dialog.dismiss();
        if (LiveHostBottomDialog.getListener(listener.dialog) != null) {
            LiveHostBottomDialog.getListener(listener.dialog).onSecondaryAction();
        }
    }

    static {
        createJoinPoint();
    }

    public static void createJoinPoint() {
        jb.b_2 factory = new jb.b_2("LiveHostBottomDialog.java", SecondaryClickListener.class);
        // Join point metadata for onClick, built once when the class loads and shared by all
        // instances.
        staticPart = factory.e("method-execution", factory.d("1", "onClick", "com.sy.westudy.widgets.LiveHostBottomDialog$2", "android.view.View", "v", "", "void"), 53);
    }

    // 点击逻辑交由切面执行
    @Override
    public void onClick(View v) {
        try {
            gb.a_2 joinPoint = jb.b_2.b(staticPart, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            // Whether handleClick runs at all is decided inside the aspect.
            aspect.aroundClick(new SecondaryClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any throwable, checked or not, reaches the caller of onClick unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常而直接重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
