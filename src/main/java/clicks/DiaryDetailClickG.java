/*
 * AroundClosure that, when run, forwards its stored OpenUserProfileClickListener, View and
 * JoinPoint (state slots 0 to 2) to OpenUserProfileClickListener.openUserAction and always returns
 * null.
 */
package clicks;

import android.view.View;

import com.sy.westudy.diary.activity.OpenUserProfileClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DiaryDetailClickG extends AroundClosure {
    public DiaryDetailClickG(Object[] state) {
        super(state);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenUserProfileClickListener.openUserAction((OpenUserProfileClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
