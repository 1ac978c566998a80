/*
 * Stores a listener and view captured at click time and, when run, passes only slots 0 and 1 to
 * SenderProfileClickListener.performClick.
 */
package message.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class UserClickClosure extends AroundClosure {
	public UserClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		SenderProfileClickListener.performClick((SenderProfileClickListener) state[0], (View) state[1]);
		return null;
	}
}
