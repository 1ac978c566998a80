/*
 * ZanClickListener.onClick builds this closure from {listener, view, join point}; when the click
 * advice proceeds, run passes that state in the same order to ZanClickListener.handleClick and
 * returns null.
 */
package diary.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DiaryZanClickJoin extends AroundClosure {
    public DiaryZanClickJoin(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ZanClickListener.handleClick((ZanClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
