/*
 * Forwards a click to ChatClickListener.handleClick with the listener, view and join point from
 * state indexes 0, 1 and 2; params are ignored and null returned.
 */
package message.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class ItemModeClickClosure extends AroundClosure {
    public ItemModeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        ChatClickListener.handleClick((ChatClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
