/*
 * Reloads the reply list when the empty-state text is tapped, routing the click through an AspectJ
 * around advice. onClick builds a join point from the static part prepared when the class loads.
 * It then wraps this listener, the view and the join point in a ReplyClickClosure for the aspect's
 * aroundClick. That closure calls onClickAdvice, which calls the fragment's loadData.
 */
package app.message.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import aspect.AspectRuntime;

import org.aspectj.runtime.reflect.Factory;

/** MessageReplyFragment 空状态文字的点击：重新加载数据 */
public class ReplyReloadClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;

    /**
     * Fragment reloaded on click; fixed at construction.
     */
    public final MessageReplyFragment fragment;

    public ReplyReloadClickListener(MessageReplyFragment fragment) {
        this.fragment = fragment;
    }

    public static void initClickJoinPoint() {
        Factory pf = new Factory("MessageReplyFragment.java", ReplyReloadClickListener.class);
        clickJoinPoint = pf.makeSJP("method-execution",
                pf.makeMethodSig("1", "onClick", "com.sy.westudy.message.fragment.MessageReplyFragment$1",
                        "android.view.View", "v", "", "void"), 80);
    }

    static {
        // Runs once on class load, so clickJoinPoint is set before any onClick needs it.
        initClickJoinPoint();
    }

    public static final void onClickAdvice(ReplyReloadClickListener self, View v, JoinPoint jp) {
        self.fragment.loadData();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint jp = Factory.makeJP(clickJoinPoint, this, this, v);
            // The array order, listener then view then join point, must match the indices
            // ReplyClickClosure.run reads.
            AspectRuntime.aspectOf().aroundClick(new ReplyClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // Throwables from the aspect are rethrown unchanged, since onClick cannot declare
            // checked exceptions.
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The erased cast throws the original throwable as it is; the return type only lets
        // callers write throw.
        throw (T) t;
    }
}
