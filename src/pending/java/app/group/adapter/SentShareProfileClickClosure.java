package app.group.adapter;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

// Around-advice closure that runs the wrapped click handler.
public class SentShareProfileClickClosure extends AroundClosure {
    public SentShareProfileClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts assume state[0] is the handler, state[1] the View, and state[2] an JoinPoint.
        SentShareProfileClick.openProfile((SentShareProfileClick) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
