/*
 * Forwards a click to ReceivedDakaGroupClickListener.performClick, taking the listener from state
 * index 0 and the view from index 1; params are ignored and null returned.
 */
package message.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class FilterClickClosure extends AroundClosure {
    public FilterClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        ReceivedDakaGroupClickListener.performClick((ReceivedDakaGroupClickListener) state[0], (View) state[1]);
        return null;
    }
}
