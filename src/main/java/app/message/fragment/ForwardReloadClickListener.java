/*
 * Reloads the forward list when the empty-state text is tapped, routing the click through an
 * AspectJ around advice. onClick builds a join point from the static part prepared when the class
 * loads. It wraps this listener, the view and the join point in a closure for the aspect's
 * aroundClick. onClickAdvice holds the click body itself, which calls the fragment's loadData.
 */
package app.message.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import aspect.AspectRuntime;

import org.aspectj.runtime.reflect.Factory;

/** MessageForwardFragment 空状态文字的点击：重新加载数据 */
public class ForwardReloadClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;

    /**
     * Fragment whose loadData the click triggers; fixed at construction.
     */
    public final MessageForwardFragment fragment;

    public ForwardReloadClickListener(MessageForwardFragment fragment) {
        this.fragment = fragment;
    }

    public static void initClickJoinPoint() {
        Factory pf = new Factory("MessageForwardFragment.java", ForwardReloadClickListener.class);
        clickJoinPoint = pf.makeSJP("method-execution",
                pf.makeMethodSig("1", "onClick", "com.sy.westudy.message.fragment.MessageForwardFragment$1",
                        "android.view.View", "v", "", "void"), 75);
    }

    static {
        // Runs once when the class loads, so clickJoinPoint is already set before any onClick
        // builds a join point from it.
        initClickJoinPoint();
    }

    public static final void onClickAdvice(ForwardReloadClickListener self, View v, JoinPoint jp) {
        self.fragment.loadData();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint jp = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectRuntime.aspectOf().aroundClick(new ReplyDetailClickWrapper(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // Any throwable from the aspect, checked or not, is rethrown unchanged, because
            // onClick cannot declare checked exceptions.
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) t;
    }
}
