/*
 * Handles a click on the terms dialog's agree button, using the same join-point and around-closure
 * path as the disagree listener. onAgreeClickBody calls the terms listener's onAgree when one is
 * set, then dismisses the dialog. The static initializer fills ajc$tjp_0 before the first click.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

public class ReportAdvice implements View.OnClickListener {
    public static JoinPoint.StaticPart ajc$tjp_0;
    public final UserTermsDialog2 dialog;

    public ReportAdvice(UserTermsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint  = Factory.makeJP(ajc$tjp_0,this,this,view);
            AspectRuntime.aspectOf().aroundClick(new ReportAdviceClosure(new Object[]{this,view,joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever aroundClick throws unchanged, whether checked or not.
            throw sneakyThrow(throwable);
        }
    }

    public static final void onAgreeClickBody(ReportAdvice advice, View view, JoinPoint joinPoint) {
        if (UserTermsDialog2.getTermsListener(advice.dialog) != null) {
            UserTermsDialog2.getTermsListener(advice.dialog).onAgree();
        }
        // Dismisses even without a listener, so the non-cancelable dialog can still be closed by
        // agreeing.
        advice.dialog.dismiss();
    }

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory exVar = new Factory("UserTermsDialog.java", ReportAdvice.class);
        // Records a method-execution static part for a public void onClick(View v).
        ajc$tjp_0 = exVar.makeSJP("method-execution", exVar.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UserTermsDialog$2", "android.view.View", "v", "", "void"), 93);

    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
