/*
 * Around-advice closure that unpacks its captured state into a listener, View and JoinPoint and
 * hands them to PopupMenuActionListener.dispatchAction; any other order fails at the casts.
 */
package app.diary;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

// 环绕通知闭包：state 依次为目标对象、View 和连接点
public class ItemSelectTask extends AroundClosure {
    public ItemSelectTask(Object[] dharma) {
        super(dharma);
    }

    @Override
    public Object run(Object[] dharma) {
        Object[] state = this.state;
        DiaryListAdapter.PopupMenuActionListener.dispatchAction((DiaryListAdapter.PopupMenuActionListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
