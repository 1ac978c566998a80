package message.adapter;

import android.view.View;

import od.a_2;

/**
 * Unpacks listener, view and join point for IgnoreClickListener.handleIgnoreClick. params is
 * unused.
 */
public class IgnoreClickClosure extends a_2 {
    public IgnoreClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        IgnoreClickListener.handleIgnoreClick((IgnoreClickListener) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
