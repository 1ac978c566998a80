/*
 * Keeps listener, view and join point in slots 0 to 2. run casts them in that order, calls
 * TextMessageProfileListener.ajc$around$0 and returns null.
 */
package com.sy.westudy.group.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TextMessageProfileClosure extends AroundClosure {
    public TextMessageProfileClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] s) {
        TextMessageProfileListener.ajc$around$0((TextMessageProfileListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
