package message.adapter;

import android.view.View;

import od.a_2;

/**
 * Expects state as listener, view, join point, the order ForwardUserClickListener.onClick builds.
 */
public class ForwardUserClickClosure extends a_2 {
	public ForwardUserClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Returns null because the wrapped method is void.
		ForwardUserClickListener.openPersonalInfo((ForwardUserClickListener) state[0], (View) state[1], (md.a_2) state[2]);
		return null;
	}
}
