/*
 * Runs an ignore click from the array IgnoreClickListener builds: index 0 the listener, 1 the
 * view, 2 the join point; params are ignored and null returned.
 */
package message.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class IgnoreClickClosure extends AroundClosure {
    public IgnoreClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        IgnoreClickListener.handleIgnoreClick((IgnoreClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
