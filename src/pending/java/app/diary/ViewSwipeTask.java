/*
 * Around-advice closure that passes its captured listener, View and JoinPoint to the static
 * AudibleReminderClickListener.onClickAdvice; a state array in another order throws
 * ClassCastException.
 */
package app.diary;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

// 环绕通知闭包：state 依次为目标对象、View 和连接点
public class ViewSwipeTask extends AroundClosure {
    public ViewSwipeTask(Object[] dharma) {
        super(dharma);
    }

    @Override
    public Object run(Object[] dharma) {
        Object[] state = this.state;
        DiaryCardAdapter.AudibleReminderClickListener.onClickAdvice((DiaryCardAdapter.AudibleReminderClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
