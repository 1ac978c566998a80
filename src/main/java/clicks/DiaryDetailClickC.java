/*
 * AroundClosure that, when run, casts state slots 0 to 2 to OpenTopicLinkClickListener, View and
 * JoinPoint and calls openTopicAction with them; the args parameter is not read.
 */
package clicks;

import android.view.View;

import com.sy.westudy.diary.activity.OpenTopicLinkClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DiaryDetailClickC extends AroundClosure {
    public DiaryDetailClickC(Object[] state) {
        super(state);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenTopicLinkClickListener.openTopicAction((OpenTopicLinkClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
