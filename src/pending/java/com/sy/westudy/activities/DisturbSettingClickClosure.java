/*
 * Holds the DisturbSettingClickListener, the clicked View and the JoinPoint in slots 0 to 2. run
 * casts them in that order, passes them to openDisturbSettings and returns null.
 */
package com.sy.westudy.activities;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Click closure of {@link DisturbSettingClickListener}: the click aspect runs {@link DisturbSettingClickListener#openDisturbSettings} through it. */
public class DisturbSettingClickClosure extends AroundClosure {
    public DisturbSettingClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] s) {
        DisturbSettingClickListener.openDisturbSettings((DisturbSettingClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
