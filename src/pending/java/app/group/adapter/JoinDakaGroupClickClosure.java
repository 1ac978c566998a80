package app.group.adapter;

import android.view.View;

// Around-advice closure that runs the wrapped click handler.
public class JoinDakaGroupClickClosure extends od.a_2 {
    public JoinDakaGroupClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State indexes 0 to 2 must be the handler, the clicked View and an md.a_2, or the casts
        // throw.
        JoinDakaGroupClick.joinDakaGroup((JoinDakaGroupClick) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
