/*
 * Lets an AspectJ around advice proceed into the timer screen's click handling: the state array
 * holds the listener, the clicked view and the join point, and run calls onClickAroundBody with
 * them and returns null.
 */
package app.learntime.click;

import android.view.View;

import com.sy.westudy.learntime.LearnTimeDetailActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 切面织入时执行原始点击逻辑的闭包
 */
public class LearnTimeDetailOp extends AroundClosure {

    public LearnTimeDetailOp(Object[] obj) {
        super(obj);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LearnTimeDetailActivity.ClickListener.onClickAroundBody((LearnTimeDetailActivity.ClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
