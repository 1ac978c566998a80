package app.group.adapter;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

// Around-advice closure that runs the wrapped click handler.
public class JoinRoomFromSentShareClickClosure extends AroundClosure {
    public JoinRoomFromSentShareClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state holds the handler, the clicked View and an JoinPoint in that order; args is ignored.
        JoinRoomFromSentShareClick.joinRoom((JoinRoomFromSentShareClick) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
