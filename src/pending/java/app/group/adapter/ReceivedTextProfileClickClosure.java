package app.group.adapter;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

// Around-advice closure that runs the wrapped click handler.
public class ReceivedTextProfileClickClosure extends AroundClosure {
    public ReceivedTextProfileClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] is the handler, state[1] the clicked View, state[2] an JoinPoint; any other order
        // fails these casts.
        ReceivedTextProfileClick.openProfile((ReceivedTextProfileClick) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
