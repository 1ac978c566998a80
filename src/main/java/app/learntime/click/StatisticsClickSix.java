/*
 * Calls ExportChartTypeOneClickListener.saveChartImage with the listener, view and join point read
 * from state slots 0, 1 and 2; run's args are ignored, null is returned, and another order fails
 * the casts.
 */
package app.learntime.click;

import android.view.View;

import com.sy.westudy.learntime.ExportChartTypeOneClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Runs ExportChartTypeOneClickListener's click body when the click aspect proceeds. */
public class StatisticsClickSix extends AroundClosure {
    public StatisticsClickSix(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] s = this.state;
        ExportChartTypeOneClickListener.saveChartImage((ExportChartTypeOneClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
