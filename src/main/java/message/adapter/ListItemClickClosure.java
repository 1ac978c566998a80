/*
 * Forwards a click to ReceivedGroupClickListener.performClick with the listener at state index 0
 * and the view at index 1; params are ignored and null returned.
 */
package message.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class ListItemClickClosure extends AroundClosure {
    public ListItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        ReceivedGroupClickListener.performClick((ReceivedGroupClickListener) state[0], (View) state[1]);
        return null;
    }
}
