/*
 * Handles a click on the terms dialog's disagree button: onClick builds an AspectJ join point and
 * hands it, with this listener and the view, to the AspectRuntime aspect's aroundClick inside a
 * closure. onDisagreeClickBody carries the action, which tells the dialog's terms listener that
 * the user declined. The static initializer sets the shared static part before any click.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

public class DisagreeClickListener implements View.OnClickListener{
    public static JoinPoint.StaticPart ajc$tjp_0;
    public final UserTermsDialog2 dialog;

    public DisagreeClickListener(UserTermsDialog2 dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // One join point per click, with this listener as this and target and the view as the
            // argument.
            JoinPoint joinPoint  = Factory.makeJP(ajc$tjp_0,this,this,view);
            AspectRuntime.aspectOf().aroundClick(new DisagreeClickClosure(new Object[]{this,view,joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows anything from aroundClick unchanged, including checked throwables.
            throw sneakyThrow(throwable);
        }
    }

    public static final void onDisagreeClickBody(DisagreeClickListener listener, View view, JoinPoint joinPoint) {
        // Does nothing when no listener is set; unlike the agree path, this leaves the dialog
        // open.
        if (UserTermsDialog2.getTermsListener(listener.dialog) != null) {
            UserTermsDialog2.getTermsListener(listener.dialog).onDisagree();
        }
    }

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory exVar = new Factory("UserTermsDialog.java", DisagreeClickListener.class);
        ajc$tjp_0 = exVar.makeSJP("method-execution", exVar.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UserTermsDialog$1", "android.view.View", "v", "", "void"), 80);

    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets a checked Throwable leave without a throws clause.
        throw (T) thrown;
    }
}
