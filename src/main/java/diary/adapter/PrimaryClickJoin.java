/*
 * Reads its state as the listener, the view and the join point, in that order, casts each one, and
 * calls ReplyMoreClickListener.openReplyMoreMenu. The args passed to run are ignored, and the
 * result is always null.
 */
package diary.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that runs openReplyMoreMenu when the click aspect proceeds.
 */
public class PrimaryClickJoin extends AroundClosure {
    public PrimaryClickJoin(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ReplyMoreClickListener.openReplyMoreMenu((ReplyMoreClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
