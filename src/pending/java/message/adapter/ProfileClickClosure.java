package message.adapter;

import android.view.View;

import od.a_2;

/**
 * Unpacks listener, view and join point, then calls ProfileItemClickListener.handleClick. params
 * is unused.
 */
public class ProfileClickClosure extends a_2 {
    public ProfileClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        ProfileItemClickListener.handleClick((ProfileItemClickListener) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
