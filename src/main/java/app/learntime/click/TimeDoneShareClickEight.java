/*
 * Calls ShareQzoneClickListener.handleClick with the listener, view and join point from state
 * slots 0, 1 and 2, ignoring run's own args and returning null; any other order fails the casts.
 */
package app.learntime.click;

import android.view.View;

import com.sy.westudy.learntime.ShareQzoneClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Runs ShareQzoneClickListener's click body when the click aspect proceeds. */
public class TimeDoneShareClickEight extends AroundClosure {
    public TimeDoneShareClickEight(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] s = this.state;
        ShareQzoneClickListener.handleClick((ShareQzoneClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
