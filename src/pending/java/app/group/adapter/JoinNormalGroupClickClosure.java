package app.group.adapter;

import android.view.View;

// Around-advice closure that runs the wrapped click handler.
public class JoinNormalGroupClickClosure extends od.a_2 {
    public JoinNormalGroupClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // It casts the captured handler, View and md.a_2 out of state; args plays no part.
        JoinNormalGroupClick.joinNormalGroup((JoinNormalGroupClick) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
