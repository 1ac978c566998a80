/*
 * Records the third reason option on a ReportDialog for a click on its view. A click goes through
 * aroundClick first: onClick packs this listener, the view and a join point from the shared static
 * joinPoint into a closure. handleClick is the static step that stores the view and option number
 * in the dialog and refreshes the selection.
 */
package com.sy.westudy.widgets;

import android.view.View;
import android.widget.TextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

/**
 * Listener for the third reason option. handleClick runs only when AspectRuntime's advice proceeds.
 */
public class OptionThreeClickListener implements View.OnClickListener{
    public final ReportDialog dialog;

    public OptionThreeClickListener(ReportDialog dialog){
        this.dialog = dialog;
    }

    // The click is routed through the around advice of AspectRuntime.
    @Override
    public void onClick(View v) {
        try {
            AspectRuntime.aspectOf().aroundClick(new OptionThreeClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked or unchecked, the caught throwable propagates as is. sneakyThrow always
            // throws, so the throw here is never reached.
            throw sneakyThrow(throwable);
        }
    }
    public static final void handleClick(OptionThreeClickListener thiz, View v, JoinPoint joinPoint){
        // A view that is not a TextView makes this cast throw, leaving the dialog unchanged.
        thiz.dialog.clickedView = (TextView) v;
        // The value 3 becomes the reason argument when SubmitClickListener submits.
        thiz.dialog.selectedOption = 3;
        thiz.dialog.updateSelection((TextView) v);
    }
    public static JoinPoint.StaticPart joinPoint;
    public static void initJoinPoint(){
        Factory factory = new Factory("ReportDialog.java", OptionThreeClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.ReportDialog$4", "android.view.View", "v", "", "void"), 135);
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // joinPoint is only assigned here, at class initialization, so it is ready before the
        // first click.
        initJoinPoint();
    }

}
