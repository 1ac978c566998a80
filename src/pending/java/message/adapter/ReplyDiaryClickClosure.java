package message.adapter;

import android.view.View;

import od.a_2;

public class ReplyDiaryClickClosure extends a_2 {
	public ReplyDiaryClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Built by ReplyDiaryScrollClickListener.onClick, so state[0] must be that listener type.
		ReplyDiaryScrollClickListener.openDiaryWithScrollAgain((ReplyDiaryScrollClickListener) state[0], (View) state[1], (md.a_2) state[2]);
		return null;
	}
}
