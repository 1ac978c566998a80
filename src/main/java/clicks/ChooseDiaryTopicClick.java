/*
 * AroundClosure that, when run, hands its stored ClearTextClickListener, View and JoinPoint (state
 * slots 0 to 2, in that order) to ClearTextClickListener.clearTopicText and returns null; args is
 * unused.
 */
package clicks;

import android.view.View;

import com.sy.westudy.diary.activity.ClearTextClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChooseDiaryTopicClick extends AroundClosure {
    public ChooseDiaryTopicClick(Object[] state) {
        super(state);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        ClearTextClickListener.clearTopicText((ClearTextClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
