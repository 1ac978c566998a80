/*
 * AspectJ around-closure that, when run, calls SharedTextProfileClickListener.performClick with
 * the listener at state slot 0 and the clicked view at slot 1.
 */
package message.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class ProfileClickRunnerK extends AroundClosure {

    public ProfileClickRunnerK(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        SharedTextProfileClickListener.performClick((SharedTextProfileClickListener) this.state[0], (View) this.state[1]);
        return null;
    }

}
