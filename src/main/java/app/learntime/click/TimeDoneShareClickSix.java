/*
 * Runs ShareSessionClickListener's click handling once the surrounding AspectJ advice proceeds.
 * The state array must hold the listener, the clicked View and the JoinPoint, in that order. run
 * ignores its own arguments, calls handleClick with them and returns null.
 */
package app.learntime.click;

import android.view.View;

import com.sy.westudy.learntime.ShareSessionClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Runs ShareSessionClickListener's click body when the click aspect proceeds. */
public class TimeDoneShareClickSix extends AroundClosure {
    public TimeDoneShareClickSix(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] s = this.state;
        ShareSessionClickListener.handleClick((ShareSessionClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
