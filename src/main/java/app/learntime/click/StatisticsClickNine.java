/*
 * Calls ReportLinkClickListener.handleReportLinkClick with the listener, view and join point held
 * in state slots 0, 1 and 2, ignoring run's args and returning null; misordered state fails the
 * casts.
 */
package app.learntime.click;

import android.view.View;

import com.sy.westudy.learntime.ReportLinkClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Runs ReportLinkClickListener's click body when the click aspect proceeds. */
public class StatisticsClickNine extends AroundClosure {
    public StatisticsClickNine(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] s = this.state;
        ReportLinkClickListener.handleReportLinkClick((ReportLinkClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
