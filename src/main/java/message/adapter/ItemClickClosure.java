/*
 * Stores a listener and view captured at click time and, when run, passes only state slots 0 and 1
 * to TextProfileClickListener.performClick.
 */
package message.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure extends AroundClosure {
	public ItemClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		TextProfileClickListener.performClick((TextProfileClickListener) state[0], (View) state[1]);
		return null;
	}
}
