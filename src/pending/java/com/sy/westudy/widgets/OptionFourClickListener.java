/*
 * Stores the fourth reason option in the ReportDialog it was built with when its view is tapped.
 * onClick puts the listener, the view and a join point made from the static joinPoint into a
 * closure and passes it to AspectRuntime's aroundClick. handleClick is the static body that writes
 * the choice into the dialog.
 */
package com.sy.westudy.widgets;

import android.view.View;
import android.widget.TextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

/**
 * Listener for the fourth reason option. The tap is wrapped by AspectRuntime's around advice.
 */
public class OptionFourClickListener implements View.OnClickListener{
    public final ReportDialog dialog;

    public OptionFourClickListener(ReportDialog dialog){
        this.dialog = dialog;
    }

    // The click is routed through the around advice of AspectRuntime.
    @Override
    public void onClick(View v) {
        try {
            AspectRuntime.aspectOf().aroundClick(new OptionFourClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Every throwable from the advice leaves onClick unchanged, even checked ones.
            // sneakyThrow never returns, so this throw is only there to satisfy the compiler.
            throw sneakyThrow(throwable);
        }
    }
    public static final void handleClick(OptionFourClickListener thiz, View v, JoinPoint joinPoint){
        // v must be a TextView, or the cast throws ClassCastException before any dialog field
        // changes.
        thiz.dialog.clickedView = (TextView) v;
        // SubmitClickListener later passes this value 4 as the reason to whichever submit method
        // it calls.
        thiz.dialog.selectedOption = 4;
        thiz.dialog.updateSelection((TextView) v);
    }
    public static JoinPoint.StaticPart joinPoint;
    public static void initJoinPoint(){
        Factory factory = new Factory("ReportDialog.java", OptionFourClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.ReportDialog$5", "android.view.View", "v", "", "void"), 147);
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // This runs during class initialization, so joinPoint is set before any instance can
        // receive a click.
        initJoinPoint();
    }
}
