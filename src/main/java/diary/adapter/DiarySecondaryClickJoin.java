/*
 * Closure for the around-click advice: run casts its stored state to a UserClickListener, the
 * clicked View and the JoinPoint, passes them to UserClickListener.onClick_aroundBody0, and
 * returns null.
 */
package diary.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DiarySecondaryClickJoin extends AroundClosure {
    public DiarySecondaryClickJoin(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UserClickListener.onClick_aroundBody0((UserClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
