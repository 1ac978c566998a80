package message.adapter;

import android.view.View;

import od.a_2;

/**
 * Unpacks listener, view and join point for GroupProfileClickListener.handleClick. params is
 * unused.
 */
public class ListClickClosure extends a_2 {
    public ListClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        GroupProfileClickListener.handleClick((GroupProfileClickListener) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
