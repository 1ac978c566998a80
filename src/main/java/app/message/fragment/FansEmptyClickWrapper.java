/*
 * AroundClosure whose run reads the saved listener, view and join point from state slots 0 to 2
 * and calls EmptyViewClickListener.handleClick; the args array is ignored and null is returned.
 */
package app.message.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FansEmptyClickWrapper extends AroundClosure {
    public FansEmptyClickWrapper(Object[] state) {
        super(state);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        EmptyViewClickListener.handleClick((EmptyViewClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
