/*
 * AspectJ around-closure built by ZanDiaryScrollClickListener.onClick; run hands the listener,
 * view and join point in state slots 0, 1 and 2 to openDiaryDetailScrolled.
 */
package message.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class DiaryScrollClickRunner extends AroundClosure {

    public DiaryScrollClickRunner(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        ZanDiaryScrollClickListener.openDiaryDetailScrolled((ZanDiaryScrollClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }

}
