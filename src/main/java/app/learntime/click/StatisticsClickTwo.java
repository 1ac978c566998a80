/*
 * Calls ClearChartClickListener.handleClick with the listener, view and join point read from state
 * slots 0, 1 and 2; run's own args are unused, it returns null, and misordered state fails the
 * casts.
 */
package app.learntime.click;

import android.view.View;

import com.sy.westudy.learntime.ClearChartClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Runs ClearChartClickListener's click body when the click aspect proceeds. */
public class StatisticsClickTwo extends AroundClosure {
    public StatisticsClickTwo(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] s = this.state;
        ClearChartClickListener.handleClick((ClearChartClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
