/*
 * Handles taps on the fifth share layout by building a ShareOption5ClickClosure and handing it to
 * the AspectRuntime around-click advice. When that advice proceeds, handleClick dismisses the
 * dialog and then calls onShareOption2 if a ShareCallback is set. The static join point is built
 * once when the class loads, before any click can use it.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

public class ShareOption5ClickListener implements View.OnClickListener {
    public final InviteCodeDialog dialog;

    public ShareOption5ClickListener(InviteCodeDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // The state order of listener, view and join point must match the casts in
            // ShareOption5ClickClosure.
            ShareOption5ClickClosure closure = new ShareOption5ClickClosure(new Object[]{this,view,Factory.makeJP(joinPoint,this,this,view)});
            AspectRuntime.aspectOf().aroundClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow never returns normally, and the throw here only satisfies the compiler.
            throw sneakyThrow(throwable);
        }
    }

    public static final void handleClick(ShareOption5ClickListener clickListener, View view, JoinPoint joinPoint) {
        clickListener.dialog.dismiss();
        if (InviteCodeDialog.getListener(clickListener.dialog) != null) {
            InviteCodeDialog.getListener(clickListener.dialog).onShareOption2();
        }
    }

    public static JoinPoint.StaticPart joinPoint;
    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory markFactory = new Factory("InviteCodeShareDialog.java", ShareOption5ClickListener.class);
        joinPoint = markFactory.makeSJP("method-execution", markFactory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.InviteCodeShareDialog$6", "android.view.View", "v", "", "void"), 140);
    }

    // Rethrows whatever the advice throws without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
