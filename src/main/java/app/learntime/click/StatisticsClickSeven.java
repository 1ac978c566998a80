/*
 * Calls ExportChartTypeTwoClickListener.exportChartImage with the listener, view and join point
 * from state slots 0, 1 and 2; run ignores its own args and returns null, and state in another
 * order fails the casts.
 */
package app.learntime.click;

import android.view.View;

import com.sy.westudy.learntime.ExportChartTypeTwoClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Runs ExportChartTypeTwoClickListener's click body when the click aspect proceeds. */
public class StatisticsClickSeven extends AroundClosure {
    public StatisticsClickSeven(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] s = this.state;
        ExportChartTypeTwoClickListener.exportChartImage((ExportChartTypeTwoClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
