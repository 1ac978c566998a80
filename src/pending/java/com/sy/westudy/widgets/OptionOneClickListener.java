/*
 * Marks the first reason as chosen in a ReportDialog when its view is clicked. onClick does not
 * change the dialog itself. It wraps this listener, the view and a join point from the static
 * joinPoint in a closure and passes that to AspectRuntime's aroundClick. handleClick holds the
 * dialog updates.
 */
package com.sy.westudy.widgets;

import android.view.View;
import android.widget.TextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

/**
 * Listener for the first reason option. Its tap passes through AspectRuntime before handleClick.
 */
public class OptionOneClickListener implements View.OnClickListener{
    public final ReportDialog dialog;

    public OptionOneClickListener(ReportDialog dialog){
        this.dialog = dialog;
    }

    // The click is routed through the around advice of AspectRuntime.
    @Override
    public void onClick(View v) {
        try {
            AspectRuntime.aspectOf().aroundClick(new OptionOneClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // aroundClick may throw checked exceptions that onClick cannot declare. sneakyThrow
            // rethrows the same object unwrapped and never returns normally.
            throw sneakyThrow(throwable);
        }
    }

    public static final void handleClick(OptionOneClickListener thiz, View v, JoinPoint joinPoint){
        // The cast needs v to be a TextView; any other view type fails here.
        thiz.dialog.clickedView = (TextView) v;
        // Option 1 is the number SubmitClickListener sends as the selected reason.
        thiz.dialog.selectedOption = 1;
        thiz.dialog.updateSelection((TextView) v);
    }
    public static JoinPoint.StaticPart joinPoint;
    public static void initJoinPoint(){
        Factory factory = new Factory("ReportDialog.java", OptionOneClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.ReportDialog$2", "android.view.View", "v", "", "void"), 111);
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // The class initializer fills joinPoint once, before onClick can read it.
        initJoinPoint();
    }
}
