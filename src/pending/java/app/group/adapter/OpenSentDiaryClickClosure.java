/*
 * Lets AspectJ around advice run OpenSentDiaryClick.openDiary later. run ignores its args and
 * casts the handler, clicked View and JoinPoint from state slots 0, 1 and 2.
 */
package app.group.adapter;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

// Around-advice closure that runs the wrapped click handler.
public class OpenSentDiaryClickClosure extends AroundClosure {
    public OpenSentDiaryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenSentDiaryClick.openDiary((OpenSentDiaryClick) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
