package message.adapter;

import android.view.View;

import od.a_2;

/**
 * Unpacks listener, view and join point for ZanUserClickListener.startPersonalInfo. params is
 * unused.
 */
public class StatusClickClosure extends a_2 {
    public StatusClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        ZanUserClickListener.startPersonalInfo((ZanUserClickListener) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
