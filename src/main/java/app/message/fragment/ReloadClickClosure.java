/*
 * Around-closure whose run ignores its argument and calls PlaceholderClickListener.onClickAdvice
 * with the listener, view and join point stored at construction, in that order. It then returns
 * null.
 */
package app.message.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

/** PlaceholderClickListener 点击切面的环绕闭包 */
public class ReloadClickClosure extends AroundClosure {
    public ReloadClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objectsArray) {
        Object[] state = this.state;
        PlaceholderClickListener.onClickAdvice(
                (PlaceholderClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
