/*
 * An AspectJ around closure whose state array holds, in order, the listener, the clicked View and
 * the join point. run ignores its own args, casts those three entries, passes them to the static
 * saveRecordOnce, and always returns null.
 */
package com.sy.westudy.learntime;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Runs LearnStatisticsClickListener's click body when the click aspect proceeds. */
public class LearnStatisticsClickClosure extends AroundClosure {
    public LearnStatisticsClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] s = this.state;
        LearnStatisticsClickListener.saveRecordOnce((LearnStatisticsClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
