/*
 * AspectJ around closure whose run ignores its argument and forwards the stored listener, view and
 * join point, in that order, to LearnStatisticsClickListener._performClick1, returning null.
 */
package app.diary.ui;

import android.view.View;

public class LearnStatisticsClickTask extends org.aspectj.runtime.internal.AroundClosure {

    public LearnStatisticsClickTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        LearnStatisticsClickListener._performClick1((LearnStatisticsClickListener)args[0], (View)args[1], (org.aspectj.lang.JoinPoint)args[2]);
        return null;
    }
}
