/*
 * Handles the cancel button of InviteCodeDialog by routing the tap through the AspectRuntime
 * around-click advice in a ViewAdviceClosure. When the advice proceeds, handleClick only dismisses
 * the dialog and never touches the ShareCallback. The static join point describing onClick is
 * built in the static initializer when the class loads, so it exists before any click.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

public class ViewAdvice implements View.OnClickListener {
    public final InviteCodeDialog dialog;

    public ViewAdvice(InviteCodeDialog dialog){
        this.dialog = dialog;
    }

    public static final void handleClick(ViewAdvice clickListener, View view, JoinPoint joinPoint) {
        clickListener.dialog.dismiss();
    }

    public static JoinPoint.StaticPart joinPoint;
    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory markFactory = new Factory("InviteCodeShareDialog.java", ViewAdvice.class);
        joinPoint = markFactory.makeSJP("method-execution", markFactory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.InviteCodeShareDialog$8", "android.view.View", "v", "", "void"), 161);
    }

    @Override
    public void onClick(View view) {
        try {
            // The state order of listener, view, join point must match the casts in
            // ViewAdviceClosure.
            ViewAdviceClosure closure = new ViewAdviceClosure(new Object[]{this,view,Factory.makeJP(joinPoint,this,this,view)});
            AspectRuntime.aspectOf().aroundClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow never returns normally, and the throw here only satisfies the compiler.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows whatever the advice throws without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
