/*
 * Closure that runs the requester's profile click: run ignores its parameters and calls
 * performOpenProfile with the listener, view and join point from state indexes 0, 1 and 2.
 */
package message.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApplyProfileClickClosure extends AroundClosure {
    public ApplyProfileClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] parameters) {
        ApplyProfileClickListener.performOpenProfile((ApplyProfileClickListener)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
