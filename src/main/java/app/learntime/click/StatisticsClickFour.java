/*
 * Calls ShowLoadingClickListener.handleLoadingClick with the listener, view and join point from
 * state slots 0, 1 and 2; run's own args are ignored and it returns null, and any other slot order
 * fails the casts.
 */
package app.learntime.click;

import android.view.View;

import com.sy.westudy.learntime.ShowLoadingClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Runs ShowLoadingClickListener's click body when the click aspect proceeds. */
public class StatisticsClickFour extends AroundClosure {
    public StatisticsClickFour(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] s = this.state;
        ShowLoadingClickListener.handleLoadingClick((ShowLoadingClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
