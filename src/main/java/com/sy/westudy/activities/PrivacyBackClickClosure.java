/*
 * Unpacks the closure state, with the listener at 0, the clicked view at 1 and the join point at
 * 2, then returns null because closing the privacy screen yields no result to pass back to the
 * aspect.
 */
package com.sy.westudy.activities;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Click closure of {@link PrivacyBackClickListener}: the click aspect runs {@link PrivacyBackClickListener#closePrivacyActivity} through it. */
public class PrivacyBackClickClosure extends AroundClosure {
    public PrivacyBackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] s) {
        PrivacyBackClickListener.closePrivacyActivity((PrivacyBackClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
