/*
 * Closure for AspectJ around advice: run unpacks the stored listener, the clicked View and the
 * join point, passes them to VipUpgradeClickListener.onClickAdvice, and returns null.
 */
package app.diary;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

public class ViewBindTask extends AroundClosure {
    public ViewBindTask(Object[] state) {
        super(state);
    }

    // state: 监听器、被点击的 View、连接点
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        VipUpgradeClickListener.onClickAdvice((VipUpgradeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
