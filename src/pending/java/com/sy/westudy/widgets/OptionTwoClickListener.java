/*
 * Handles a tap on the second reason option of a ReportDialog. onClick hands aroundClick a closure
 * holding this listener, the view and a join point built from the static joinPoint. handleClick,
 * the static body, saves the tapped view and option number in the dialog and then calls
 * updateSelection with that view.
 */
package com.sy.westudy.widgets;

import android.view.View;
import android.widget.TextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

/**
 * Listener for the second reason option. Like the others, it is routed through AspectRuntime.
 */
public class OptionTwoClickListener implements View.OnClickListener{
    public final ReportDialog dialog;

    public OptionTwoClickListener(ReportDialog dialog){
        this.dialog = dialog;
    }

    // The click is routed through the around advice of AspectRuntime.
    @Override
    public void onClick(View v) {
        try {
            AspectRuntime.aspectOf().aroundClick(new OptionTwoClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Exceptions from the advice pass through unwrapped, including checked ones.
            // sneakyThrow never returns a value.
            throw sneakyThrow(throwable);
        }
    }
    public static final void handleClick(OptionTwoClickListener thiz, View v, JoinPoint joinPoint){
        thiz.dialog.clickedView = (TextView) v;
        // The cast fails with ClassCastException unless v is a TextView.
        thiz.dialog.selectedOption = 2;
        // SubmitClickListener reads this 2 from selectedOption as the reason it sends.
        thiz.dialog.updateSelection((TextView) v);
    }
    public static JoinPoint.StaticPart joinPoint;
    public static void initJoinPoint(){
        Factory factory = new Factory("ReportDialog.java", OptionTwoClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.ReportDialog$3", "android.view.View", "v", "", "void"), 123);
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Static initialization runs once per class load and sets joinPoint before any onClick.
        initJoinPoint();
    }
}
