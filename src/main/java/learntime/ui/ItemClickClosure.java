/*
 * Keeps the listener, clicked view and join point packed by the click handler, and when the around
 * advice proceeds, runs the live-status check with them, ignoring the arguments passed to run.
 */
package learntime.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the click body when the around advice proceeds.
class ItemClickClosure extends AroundClosure {
    public ItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TimeAdapter.ItemClickListener.checkUserLiveStatus((TimeAdapter.ItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
