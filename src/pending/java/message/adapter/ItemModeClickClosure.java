package message.adapter;

import android.view.View;

import od.a_2;

/**
 * Unpacks listener, view and join point for ChatClickListener.handleClick. params is unused.
 */
public class ItemModeClickClosure extends a_2 {
    public ItemModeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        ChatClickListener.handleClick((ChatClickListener) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
