/*
 * Stores a listener, view and join point captured at click time and, when run, passes them to
 * ProfileClickListener.handleProfileClick, ignoring run's args.
 */
package message.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class ReplyLinkClickClosure extends AroundClosure {
	public ReplyLinkClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ProfileClickListener.handleProfileClick((ProfileClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
		return null;
	}
}
