/*
 * Runs ShrinkViewClickListener's click handling once the surrounding AspectJ advice proceeds. The
 * state array must hold the listener, the clicked View and the JoinPoint, in that order. run
 * ignores its own arguments, calls handleClick with them and returns null.
 */
package app.learntime.click;

import android.view.View;

import com.sy.westudy.learntime.ShrinkViewClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Runs ShrinkViewClickListener's click body when the click aspect proceeds. */
public class TimeDoneShareClickThree extends AroundClosure {
    public TimeDoneShareClickThree(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] s = this.state;
        ShrinkViewClickListener.handleClick((ShrinkViewClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
