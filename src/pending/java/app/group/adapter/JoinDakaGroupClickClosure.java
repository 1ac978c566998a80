package app.group.adapter;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

// Around-advice closure that runs the wrapped click handler.
public class JoinDakaGroupClickClosure extends AroundClosure {
    public JoinDakaGroupClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State indexes 0 to 2 must be the handler, the clicked View and an JoinPoint, or the casts
        // throw.
        JoinDakaGroupClick.joinDakaGroup((JoinDakaGroupClick) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
