/*
 * AroundClosure whose run casts state slots 0, 1 and 2 to OpenTopicClickListener, View and
 * JoinPoint, calls OpenTopicClickListener.openTopicAction and returns null, ignoring args.
 */
package clicks;

import android.view.View;

import com.sy.westudy.diary.activity.OpenTopicClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DiaryDetailClickF extends AroundClosure {
    public DiaryDetailClickF(Object[] state) {
        super(state);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenTopicClickListener.openTopicAction((OpenTopicClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
