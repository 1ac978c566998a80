/*
 * Around-advice closure that reads its captured state, not its argument, and forwards the
 * listener, View and JoinPoint to the static DragDiootoView.ClickListener.onClickAdvice, returning
 * null.
 */
package app.preview;

import android.view.View;

import com.sy.westudy.diooto.DragDiootoView;

import org.aspectj.runtime.internal.AroundClosure;

// 环绕通知闭包：state 依次为目标对象、View 和连接点
public class DiootoDragTask extends AroundClosure {
    public DiootoDragTask(Object[] dharma) {
        super(dharma);
    }

    @Override
    public Object run(Object[] dharma) {
        Object[] state = this.state;
        DragDiootoView.ClickListener.onClickAdvice((DragDiootoView.ClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
