/*
 * Starts the fragment's search, but only by way of an AspectJ around advice. onClick packs the
 * listener, the view and a new join point into a SearchClickClosure and passes it to the aspect's
 * aroundClick, which decides whether to call the closure's run. run then calls $advice$onClick,
 * which calls startSearch. The static join point is built once, when the class loads.
 */
package app.diary.ui;

import android.view.View;

public class SearchClickListener implements View.OnClickListener {
    public final LearnCircleGroupFragment fragment;

    public SearchClickListener(LearnCircleGroupFragment fragment) {
        this.fragment = fragment;
    }

    public static org.aspectj.lang.JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("LearnCircleGroupFragment.java", SearchClickListener.class);
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.fragments.LearnCircleGroupFragment$2", "android.view.View", "v", "", "void"),
                158
        );
    }

    @Override
    public void onClick(View v) {
        try {
            // 点击经切面处理后再执行
            org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint, this, this, v);
            aspect.AspectRuntime.aspectOf().aroundClick(
                    new SearchClickClosure(new Object[]{ this, v, jp }).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable from the advice, checked or not, is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    public static final void $advice$onClick(SearchClickListener listener, View v, org.aspectj.lang.JoinPoint ajc_jp) {
        listener.fragment.startSearch();
    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked exception passes through
     * without a throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
