package message.adapter;

import android.view.View;

import od.a_2;

public class ReplyDiaryScrollClickClosure extends a_2 {
	public ReplyDiaryScrollClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Called from ReplyDiaryClickListener.onClick; slot order must stay listener, view, join
		// point.
		ReplyDiaryClickListener.openDiaryWithScroll((ReplyDiaryClickListener) state[0], (View) state[1], (md.a_2) state[2]);
		return null;
	}
}
