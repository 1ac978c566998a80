/*
 * Calls CloseActivityClickListener.handleCloseClick with the listener, view and join point read
 * from state slots 0, 1 and 2; run's own args are unused, it returns null, and another order fails
 * the casts.
 */
package app.learntime.click;

import android.view.View;

import com.sy.westudy.learntime.CloseActivityClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Runs CloseActivityClickListener's click body when the click aspect proceeds. */
public class StatisticsClickOne extends AroundClosure {
    public StatisticsClickOne(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] s = this.state;
        CloseActivityClickListener.handleCloseClick((CloseActivityClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
