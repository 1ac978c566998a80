/*
 * Runs the save-picture confirm action, passing the click through an AspectJ around-advice.
 * onClick builds a join point from the static descriptor and hands a BgItemClickAdvice closure
 * holding the listener, view and join point to AspectRuntime.aroundClick. handleClick asks the
 * dialog's callback to save and then closes the dialog.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import aspect.AspectRuntime;

import org.aspectj.runtime.reflect.Factory;

public class SavePicConfirmClickListener implements View.OnClickListener {
    public final SavePicDialog dialog;

    public SavePicConfirmClickListener(SavePicDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Set once by the static initializer, before any click can reach onClick.
     */
    public static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("SavePicDialog.java", SavePicConfirmClickListener.class);
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1", "onClick", "com.sy.westudy.widgets.SavePicDialog$1", "android.view.View", "view", "", "void"
                ),
                50
        );
    }

    public static final void handleClick(SavePicConfirmClickListener self, View v, JoinPoint jp) {
        // The callback is not null-checked here, so the dialog must have one set before this
        // button is tapped. Saving happens before the dialog is dismissed.
        SavePicDialog.getCallback(self.dialog).savePicture();
        self.dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        try {
            // This listener is both the executing object and the target, and the view is the only
            // argument.
            JoinPoint joinPoint1 = Factory.makeJP(joinPoint, this, this, v);
            AspectRuntime.aspectOf().aroundClick(
                    new BgItemClickAdvice(new Object[]{this, v, joinPoint1})
                            .linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // 不声明受检异常地原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast throws the original throwable. The return type exists only so callers
        // can write throw rethrow(e).
        throw (T) thrown;
    }
}
