/*
 * AroundClosure that, when run, passes state slots 0 to 2 as PopupDismissClickListener, View and
 * JoinPoint to dismissPopupAndRefresh; a different order in the state array fails with
 * ClassCastException.
 */
package clicks;

import android.view.View;

import com.sy.westudy.diary.activity.PopupDismissClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DiaryDetailClickA extends AroundClosure {
    public DiaryDetailClickA(Object[] state) {
        super(state);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        PopupDismissClickListener.dismissPopupAndRefresh((PopupDismissClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
