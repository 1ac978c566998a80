/*
 * Closure that unpacks its state array as a TargetClickListener, View and JoinPoint, in that
 * order, and passes them to TargetClickListener.handleClick when run.
 */
package adapters;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OtherClickClosure extends AroundClosure {
    public OtherClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] arguments) {
        Object[] state = (Object[]) this.state;
        TargetClickListener.handleClick((TargetClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
