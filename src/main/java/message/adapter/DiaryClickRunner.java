/*
 * AspectJ around-closure built by ZanDiaryClickListener.onClick; run passes the listener, view and
 * join point from state slots 0 to 2 to openDiaryDetail.
 */
package message.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class DiaryClickRunner extends AroundClosure {

    public DiaryClickRunner(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        ZanDiaryClickListener.openDiaryDetail((ZanDiaryClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }

}
