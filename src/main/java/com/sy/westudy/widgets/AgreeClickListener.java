/*
 * Routes taps on the agree button through the click aspect. onClick packs the listener, the view
 * and a fresh join point into an AgreeClickClosure and hands the linked join point to aroundClick.
 * When the aspect proceeds, onAgreeClicked tells the dialog's UserTermsListener, if one is set,
 * and then dismisses the dialog.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * Handles the agree button. Every click goes through AspectRuntime.aroundClick, and the body in
 * onAgreeClicked runs inside it.
 */
public class AgreeClickListener implements View.OnClickListener {
    /**
     * Shared by every click and filled once by the static initializer, so it is set before any
     * onClick can run.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    // Builds the join point static part describing onClick for the click aspect
    public static void ajc$preClinit() {
        Factory factory = new Factory("UserTermsDenyDialog.java", AgreeClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick","com.sy.westudy.widgets.UserTermsDenyDialog$2","android.view.View","v","","void"), 74);
    }
    public final UserTermsDialog dialog;

    public AgreeClickListener(UserTermsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // This listener is both the this and the target of the join point, and the clicked
            // view is its only argument.
            JoinPoint linkClosureAndJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            // The order must match the casts in AgreeClickClosure.run: listener, view, join point.
            Object[] objArr = {this, v, linkClosureAndJoinPoint};
            aspect.aroundClick(new AgreeClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the aspect pass through unchanged, with no wrapper, even though
            // onClick declares none.
            throw rethrow(throwable);
        }
    }

    /**
     * The listener is looked up twice through getListener. onAgree runs before dismiss, and
     * dismiss still runs when no listener is set.
     */
    public static final void onAgreeClicked(AgreeClickListener listener, View v, JoinPoint thisJoinPoint) {
        if (UserTermsDialog.getListener(listener.dialog) != null){
            UserTermsDialog.getListener(listener.dialog).onAgree();
        }
        listener.dialog.dismiss();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
