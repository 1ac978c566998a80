/*
 * Holds the state captured by ForwardResultClickListener.onClick and, when run, passes slots 0 to
 * 2 to openResultDiary, ignoring run's own args.
 */
package message.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class ForwardResultClickClosure extends AroundClosure {
	public ForwardResultClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ForwardResultClickListener.openResultDiary((ForwardResultClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
		return null;
	}
}
