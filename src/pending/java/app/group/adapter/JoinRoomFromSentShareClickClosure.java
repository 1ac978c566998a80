package app.group.adapter;

import android.view.View;

// Around-advice closure that runs the wrapped click handler.
public class JoinRoomFromSentShareClickClosure extends od.a_2 {
    public JoinRoomFromSentShareClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state holds the handler, the clicked View and an md.a_2 in that order; args is ignored.
        JoinRoomFromSentShareClick.joinRoom((JoinRoomFromSentShareClick) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
