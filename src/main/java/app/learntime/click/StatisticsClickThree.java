/*
 * Calls ToggleChartClickListener.handleTabClick with the listener, view and join point held in
 * state slots 0, 1 and 2; run ignores its args and returns null, and another order fails the
 * casts.
 */
package app.learntime.click;

import android.view.View;

import com.sy.westudy.learntime.ToggleChartClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Runs ToggleChartClickListener's click body when the click aspect proceeds. */
public class StatisticsClickThree extends AroundClosure {
    public StatisticsClickThree(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] s = this.state;
        ToggleChartClickListener.handleTabClick((ToggleChartClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
