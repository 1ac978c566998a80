/*
 * Closure handed to the click aspect for avatar taps: run ignores its arguments and calls
 * ReplyUserClickListener.openUserProfile with the listener, view and join point stored as state at
 * construction, then returns null.
 */
package diary.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickJoinPointRunner extends AroundClosure {
    public ClickJoinPointRunner(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ReplyUserClickListener.openUserProfile((ReplyUserClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
