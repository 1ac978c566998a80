/*
 * Forwards a click to GroupProfileClickListener.performClick with the listener at state index 0
 * and the view at index 1; params are ignored and null returned.
 */
package message.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class ListClickClosure extends AroundClosure {
    public ListClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        GroupProfileClickListener.performClick((GroupProfileClickListener) state[0], (View) state[1]);
        return null;
    }
}
