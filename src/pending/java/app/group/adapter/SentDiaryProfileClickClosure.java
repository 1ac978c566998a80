package app.group.adapter;

import android.view.View;

// Around-advice closure that runs the wrapped click handler.
public class SentDiaryProfileClickClosure extends od.a_2 {
    public SentDiaryProfileClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // This expects the handler, the View and an md.a_2 at state indexes 0, 1 and 2.
        SentDiaryProfileClick.openProfile((SentDiaryProfileClick) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
