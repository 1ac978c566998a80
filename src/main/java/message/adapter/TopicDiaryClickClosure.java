/*
 * Stores a listener and view captured at click time and, when run, passes only state slots 0 and 1
 * to PublicGroupClickListener.performClick.
 */
package message.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class TopicDiaryClickClosure extends AroundClosure {
	public TopicDiaryClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		PublicGroupClickListener.performClick((PublicGroupClickListener) state[0], (View) state[1]);
		return null;
	}
}
