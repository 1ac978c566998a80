/*
 * Asks for confirmation before the current learning target is deleted. onClick packs the listener,
 * the clicked view and a JoinPoint into a closure for AspectRuntime.aroundClick, and
 * showDeleteDialog takes those same three values. The confirmation dialog gets a
 * DeleteTargetConfirmListener that holds this listener and, through it, the activity.
 * clickJoinPoint is set once by the static initializer, before any click.
 */
package com.sy.westudy.user.activity;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import aspect.AspectRuntime;


import com.sy.westudy.R;
import com.sy.westudy.widgets.CommonConfirmDialog;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class DeleteTargetClickListener implements View.OnClickListener {

    public final SetLearnTargetActivity activity;

    public DeleteTargetClickListener(SetLearnTargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the aspect's around advice
        try {
            // The join point has this listener as this and target and the tapped view as its
            // argument.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new DeleteTargetClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Checked or unchecked, the advice's throwable leaves onClick unchanged through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    public static final void showDeleteDialog(DeleteTargetClickListener listener, View v, JoinPoint joinPoint) {
        CommonConfirmDialog dialog = new CommonConfirmDialog(listener.activity, R.style.dialog_style);
        // The title asks whether the user is sure about deleting, and the message asks them to
        // confirm deleting the current learning target.
        dialog.setTitleText("确定要删除吗？");
        dialog.setMessage("确定要删除当前学习目标吗？");
        dialog.setConfirmListener(new DeleteTargetConfirmListener(listener));
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The width is 80% of the display width, applied after show(); a 1080 px display gives 864
        // px.
        layoutParams.width = (int) (0.8 * listener.activity.getWindowManager().getDefaultDisplay().getWidth());
        dialog.getWindow().setAttributes(layoutParams);
    }

    public static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        // Runs from the static block, so clickJoinPoint is ready before the first onClick uses it.
        Factory f = new Factory("SetLearnTargetActivity.java", DeleteTargetClickListener.class);
        clickJoinPoint = f.makeSJP("method-execution",
                f.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.SetLearnTargetActivity$3", "android.view.View", "v", "", "void"), 95);
    }

    /**
     * The cast to T, inferred as RuntimeException, lets a checked Throwable pass out of onClick
     * without being wrapped; it never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
