/*
 * Unpacks the closure state, with the listener at 0, the clicked view at 1 and the join point at
 * 2, then returns null because starting the privacy screen yields no result to pass back to the
 * click aspect.
 */
package com.sy.westudy.activities;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Click closure of {@link PrivacyTypeOneClickListener}: the click aspect runs {@link PrivacyTypeOneClickListener#startPrivacyActivity} through it. */
public class PrivacyTypeOneClickClosure extends AroundClosure {
    public PrivacyTypeOneClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] s) {
        PrivacyTypeOneClickListener.startPrivacyActivity((PrivacyTypeOneClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
