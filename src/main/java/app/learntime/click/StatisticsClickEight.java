/*
 * Calls OpenLinkClickListener.handleOpenLinkClick with the listener, view and join point read from
 * state slots 0, 1 and 2, ignoring run's own args and returning null; any other order fails the
 * casts.
 */
package app.learntime.click;

import android.view.View;

import com.sy.westudy.learntime.OpenLinkClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Runs OpenLinkClickListener's click body when the click aspect proceeds. */
public class StatisticsClickEight extends AroundClosure {
    public StatisticsClickEight(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] s = this.state;
        OpenLinkClickListener.handleOpenLinkClick((OpenLinkClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
