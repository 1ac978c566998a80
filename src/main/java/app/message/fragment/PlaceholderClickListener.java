/*
 * Handles clicks on the empty-state text by routing each one through an AspectJ join point and
 * AspectRuntime's around advice instead of reloading directly. A static initializer builds the
 * join point's static part once. onClick then pairs that static part with this listener and the
 * clicked view. onClickAdvice holds the reload body, which calls the fragment's loadData.
 */
package app.message.fragment;

import android.view.View;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 空状态占位视图的点击监听：经切面转发后重新加载数据。
 */
public class PlaceholderClickListener implements View.OnClickListener {

    /**
     * Fragment whose loadData the advice body calls.
     */
    private final MessageZanFragment fragment;

    public PlaceholderClickListener(MessageZanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            // The click does not reload directly. It is handed to AspectRuntime's around advice as a
            // closure over this listener, the view and the join point.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new ReloadClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice chain, checked or not, is rethrown without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        // Runs once at class load, so clickJoinPoint is set before any onClick.
        initClickJoinPoint();
    }

    private static void initClickJoinPoint() {
        Factory factory = new Factory("MessageZanFragment.java", PlaceholderClickListener.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1",
                        "onClick",
                        "com.sy.westudy.message.fragment.MessageZanFragment$1",
                        "android.view.View", "v", "", "void"),
                75);
    }

    static final void onClickAdvice(PlaceholderClickListener self, View v,
                                    JoinPoint joinPoint) {
        self.fragment.loadData();
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates without being
        // declared.
        throw (T) thrown;
    }
}
