package app.diary;

import android.view.View;

import od.a_2;

public class ClickInfoClosure extends a_2 {
    /**
     * 'state' is a context or receiver of a method call.
     */
    public ClickInfoClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // XXX - static method
        ClickListenerHost.ViewClickListener.onClickAdvice((ClickListenerHost.ViewClickListener)state[0], (View)state[1], (md.a_2)state[2]);
        return null;
    }
}
