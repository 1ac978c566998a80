/*
 * Clears the text of a NewRightFuncEditText when its clear button is tapped, routing each click
 * through an AspectJ around advice. A static initializer builds the method-execution join point
 * static part once per class load. Each onClick wraps this listener, the view and a fresh join
 * point in a closure and hands it to AspectRuntime; clearText then empties the field.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ClearClickListener implements View.OnClickListener {
    public final NewRightFuncEditText text;

    public ClearClickListener(NewRightFuncEditText text) {
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        try {
            // The listener is passed as both this and target, and the clicked view is the single
            // argument.
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, point};
            // the around advice runs clearText through the closure
            aspect.aroundClick(new NewRightFuncClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("NewRightFuncEditText.java", ClearClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.NewRightFuncEditText$2", "android.view.View", "v", "", "void"), 132);
    }

    /**
     * Static so the closure can call it with the unpacked arguments; the empty text also fires the
     * widget's TextWatcher, which reports length 0.
     */
    public static final void clearText(ClearClickListener text, View v, JoinPoint joinPoint) {
        text.text.editText.setText("");
    }

    public static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    // rethrows any throwable from the advice without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
