/*
 * AroundClosure whose run casts state slots 0, 1 and 2 to a listener, a View and a JoinPoint and
 * passes them to ForwardReloadClickListener.onClickAdvice, then returns null without reading args.
 */
package app.message.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReplyDetailClickWrapper extends AroundClosure {
    public ReplyDetailClickWrapper(Object[] state) {
        super(state);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] s = this.state;
        ForwardReloadClickListener.onClickAdvice((ForwardReloadClickListener) s[0],
                (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
