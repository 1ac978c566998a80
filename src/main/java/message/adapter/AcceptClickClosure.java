/*
 * Runs an accept click from the array AcceptClickListener builds: index 0 the listener, 1 the
 * clicked view, 2 the join point; params are ignored and null returned.
 */
package message.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class AcceptClickClosure extends AroundClosure {
    public AcceptClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        AcceptClickListener.handleAcceptClick((AcceptClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
