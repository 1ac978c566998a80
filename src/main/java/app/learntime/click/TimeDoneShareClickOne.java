/*
 * Calls CloseClickListener.handleClick with the listener, view and join point read from state
 * slots 0, 1 and 2; run's args are unused, it returns null, and another order fails the casts.
 */
package app.learntime.click;

import android.view.View;

import com.sy.westudy.learntime.CloseClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Runs CloseClickListener's click body when the click aspect proceeds. */
public class TimeDoneShareClickOne extends AroundClosure {
    public TimeDoneShareClickOne(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] s = this.state;
        CloseClickListener.handleClick((CloseClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
