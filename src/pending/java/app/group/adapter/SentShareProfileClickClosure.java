package app.group.adapter;

import android.view.View;

// Around-advice closure that runs the wrapped click handler.
public class SentShareProfileClickClosure extends od.a_2 {
    public SentShareProfileClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts assume state[0] is the handler, state[1] the View, and state[2] an md.a_2.
        SentShareProfileClick.openProfile((SentShareProfileClick) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
