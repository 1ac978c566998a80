/*
 * Holds an AspectJ around-advice state of listener, clicked view and join point, and hands them to
 * LearnStatisticsClickListener.onClickAdvice, returning null.
 */
package app.diary;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

public class LongClickBindTask extends AroundClosure {
    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        LearnStatisticsClickListener.onClickAdvice((LearnStatisticsClickListener) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }

    public LongClickBindTask(Object[] objArr) {
        super(objArr);
    }
}
