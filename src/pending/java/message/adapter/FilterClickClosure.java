package message.adapter;

import android.view.View;

import od.a_2;

/**
 * Unpacks listener, view and join point for ReceivedDakaGroupClickListener.handleClick. params is
 * unused.
 */
public class FilterClickClosure extends a_2 {
    public FilterClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        ReceivedDakaGroupClickListener.handleClick((ReceivedDakaGroupClickListener) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
