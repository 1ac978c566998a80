package app.group.adapter;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

// Around-advice closure that runs the wrapped click handler.
public class JoinNormalGroupClickClosure extends AroundClosure {
    public JoinNormalGroupClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // It casts the captured handler, View and JoinPoint out of state; args plays no part.
        JoinNormalGroupClick.joinNormalGroup((JoinNormalGroupClick) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
