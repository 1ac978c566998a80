package app.group.adapter;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

// Around-advice closure that runs the wrapped click handler.
public class SentDiaryProfileClickClosure extends AroundClosure {
    public SentDiaryProfileClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // This expects the handler, the View and an JoinPoint at state indexes 0, 1 and 2.
        SentDiaryProfileClick.openProfile((SentDiaryProfileClick) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
