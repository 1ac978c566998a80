/*
 * Lets AspectJ around advice run DiaryAuthorProfileClick.openProfile later. run ignores its args
 * and casts the handler, clicked View and JoinPoint from state slots 0, 1 and 2.
 */
package app.group.adapter;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

// Around-advice closure that runs the wrapped click handler.
public class DiaryAuthorProfileClickClosure extends AroundClosure {
    public DiaryAuthorProfileClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DiaryAuthorProfileClick.openProfile((DiaryAuthorProfileClick) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
