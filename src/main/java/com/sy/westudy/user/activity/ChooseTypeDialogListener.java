/*
 * Opens a dialog for choosing the learning-target type when the activity's first option is tapped.
 * onClick does not show the dialog itself. It packs this listener, the clicked view and a
 * JoinPoint into a closure and hands it to AspectRuntime.aroundClick; showTypeDialog takes exactly
 * those three values. In the dialog, only the view with id know gets a listener, a
 * TypeOptionClickListener that keeps this listener and the dialog, so it can reach the activity
 * and close the dialog. clickJoinPoint is built once in the static initializer and shared by every
 * instance.
 */
package com.sy.westudy.user.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import aspect.AspectRuntime;


import com.sy.westudy.R;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ChooseTypeDialogListener implements View.OnClickListener {
    public final SetLearnTargetActivity activity;

    public ChooseTypeDialogListener(SetLearnTargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the aspect's around advice
        try {
            // Builds the runtime join point from the shared static part, with this listener as
            // both this and target and the view as the only argument.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new ChooseTypeClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // sneakyThrow rethrows whatever the advice throws, checked or not, as the same object
            // instead of wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    public static final void showTypeDialog(ChooseTypeDialogListener listener, View v, JoinPoint joinPoint) {
        Dialog dialog = new Dialog(listener.activity, R.style.dialog_style);
        View view = LayoutInflater.from(listener.activity).inflate(R.layout.choose_type_dialog_layout, null);
        View typeOneView = view.findViewById(R.id.know);
        typeOneView.setOnClickListener(new TypeOptionClickListener(listener, dialog));
        dialog.setContentView(view);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The width is set after show() to 70% of the display width; for example, a 1080 px
        // display gives (int) 756.0 = 756 px.
        layoutParams.width = (int) (0.7 * listener.activity.getWindowManager().getDefaultDisplay().getWidth());
        dialog.getWindow().setAttributes(layoutParams);
    }

    public static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    /**
     * Describes the execution of onClick as a static join point; the static block runs it at class
     * load, so it is set before any click.
     */
    public static void initJoinPoints() {
        Factory f = new Factory("SetLearnTargetActivity.java", ChooseTypeDialogListener.class);
        clickJoinPoint = f.makeSJP("method-execution",
                f.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.SetLearnTargetActivity$2", "android.view.View", "v", "", "void"), 72);
    }

    /**
     * The unchecked cast to T, inferred as RuntimeException at the call site, lets a checked
     * Throwable leave onClick, which declares none; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
