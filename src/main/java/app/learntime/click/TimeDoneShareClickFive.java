/*
 * Calls ShareTimelineClickListener.handleClick with the listener, view and join point held in
 * state slots 0, 1 and 2; run ignores its own args and returns null, and state in another order
 * fails the casts.
 */
package app.learntime.click;

import android.view.View;

import com.sy.westudy.learntime.ShareTimelineClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Runs ShareTimelineClickListener's click body when the click aspect proceeds. */
public class TimeDoneShareClickFive extends AroundClosure {
    public TimeDoneShareClickFive(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] s = this.state;
        ShareTimelineClickListener.handleClick((ShareTimelineClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
