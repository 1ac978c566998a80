/*
 * Around-closure whose run ignores its argument and calls ReplyReloadClickListener.onClickAdvice
 * with the stored state. The state array must hold the listener, the view and the join point in
 * the order onClick builds it.
 */
package app.message.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * ReplyReloadClickListener 点击切面的环绕闭包
 */
public class ReplyClickClosure extends AroundClosure {
    public ReplyClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objectsArray) {
        // A wrong type at any index fails with a ClassCastException here.
        Object[] state = this.state;
        ReplyReloadClickListener.onClickAdvice(
                (ReplyReloadClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
