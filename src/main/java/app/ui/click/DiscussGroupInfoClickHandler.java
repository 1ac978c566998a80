/*
 * An AspectJ around-closure whose run ignores its args, passes the listener, View and JoinPoint
 * from state slots 0 to 2 to ClearChatClickListener.onClickAdvice, and returns null.
 */
package app.ui.click;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

import com.sy.westudy.group.activity.ClearChatClickListener;

public class DiscussGroupInfoClickHandler extends AroundClosure {
    public DiscussGroupInfoClickHandler(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            ClearChatClickListener.onClickAdvice((ClearChatClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        }
        return null;
    }
}
