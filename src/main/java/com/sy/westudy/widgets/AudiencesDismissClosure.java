/*
 * Lets the click aspect proceed into AudiencesDismissListener.onDismissClicked with the listener,
 * view and join point held in its state array.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

// Runs the original click body of AudiencesDismissListener
public class AudiencesDismissClosure extends AroundClosure {
    public AudiencesDismissClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // The parameter is ignored, and only the state array given at construction is unpacked.
        Object[] args = this.state;
        AudiencesDismissListener.onDismissClicked((AudiencesDismissListener)args[0], (View)args[1], (org.aspectj.lang.JoinPoint)args[2]);
        return null;
    }
}
