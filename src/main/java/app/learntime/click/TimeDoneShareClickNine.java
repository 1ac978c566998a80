/*
 * Calls NoOpClickListener.handleClick with the listener, view and join point from state slots 0, 1
 * and 2, ignoring run's own args and returning null; misordered state fails the casts.
 */
package app.learntime.click;

import android.view.View;

import com.sy.westudy.learntime.NoOpClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Runs NoOpClickListener's click body when the click aspect proceeds. */
public class TimeDoneShareClickNine extends AroundClosure {
    public TimeDoneShareClickNine(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] s = this.state;
        NoOpClickListener.handleClick((NoOpClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
