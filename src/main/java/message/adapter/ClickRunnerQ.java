/*
 * AspectJ around-closure for DiaryProfileClickListener: run ignores its arguments, calls
 * performClick with state[0] and state[1], and returns null.
 */
package message.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class ClickRunnerQ extends AroundClosure {

    public ClickRunnerQ(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        DiaryProfileClickListener.performClick((DiaryProfileClickListener) this.state[0], (View) this.state[1]);
        return null;
    }

}
