/*
 * Sends taps on the audience panel's fold area through the click aspect. onClick packs the
 * listener, the view and a fresh join point into an AudiencesDismissClosure and passes the linked
 * join point to aroundClick. When the aspect proceeds, onDismissClicked closes the owning
 * AudiencesListDialog.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * Closes the audience dialog. The click goes through AspectRuntime.aroundClick before
 * onDismissClicked runs.
 */
public class AudiencesDismissListener implements View.OnClickListener {
    /**
     * Shared by every click and built once in the static initializer before any instance handles a
     * tap.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    // Builds the join point static part describing onClick for the click aspect
    public static void ajc$preClinit() {
        Factory factory = new Factory("AudiencesListDialog.java", AudiencesDismissListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick","com.sy.westudy.widgets.AudiencesListDialog$1","android.view.View","v","","void"), 46);
    }
    public final AudiencesListDialog dialog;

    public AudiencesDismissListener(AudiencesListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // The listener serves as both this and target, and the clicked view is the single
            // argument.
            JoinPoint linkClosureAndJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            // The element order has to match the casts in AudiencesDismissClosure.run.
            Object[] objArr = {this, v, linkClosureAndJoinPoint};
            aspect.aroundClick(new AudiencesDismissClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes any throwable from the aspect on unchanged.
            throw rethrow(throwable);
        }
    }

    /**
     * It only dismisses. The view and join point are not used.
     */
    public static final void onDismissClicked(AudiencesDismissListener listener, View v, JoinPoint thisJoinPoint) {
        listener.dialog.dismiss();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
