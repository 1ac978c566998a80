/*
 * Holds an AspectJ around-advice state of listener, clicked view and join point, and hands them to
 * LearnDurationClickListener.onClickAdvice, returning null.
 */
package app.diary;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

public class ClickBindTask extends AroundClosure {
    @Override
    public Object run(Object[] obj) {
        Object[] objArr = this.state;
        LearnDurationClickListener.onClickAdvice((LearnDurationClickListener) objArr[0], (View) objArr[1], (JoinPoint) objArr[2]);
        return null;
    }

    public ClickBindTask(Object[] objArr) {
        super(objArr);
    }
}
