/*
 * Created by ReplyUserClickListener.onClick; when run, passes state slots 0 to 2 to openReplyUser
 * to show the replier's profile.
 */
package message.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class ReplyUserClickClosure extends AroundClosure {
	public ReplyUserClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ReplyUserClickListener.openReplyUser((ReplyUserClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
		return null;
	}
}
