package message.adapter;

import android.view.View;

import od.a_2;

/**
 * Expects state as listener, view, join point, the order ForwardDiaryClickListener.onClick builds.
 */
public class ForwardDiaryClickClosure extends a_2 {
	public ForwardDiaryClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Returns null because the wrapped method is void.
		ForwardDiaryClickListener.openDiaryDetail((ForwardDiaryClickListener) state[0], (View) state[1], (md.a_2) state[2]);
		return null;
	}
}
