package message.adapter;

import android.view.View;

import od.a_2;

/**
 * Unpacks listener, view and join point for AcceptClickListener.handleAcceptClick. params is
 * unused.
 */
public class AcceptClickClosure extends a_2 {
    public AcceptClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        AcceptClickListener.handleAcceptClick((AcceptClickListener) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
