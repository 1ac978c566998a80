/*
 * Opens the all-groups screen for the fragment it was built with, but only by way of an AspectJ
 * around advice. onClick packs the listener, the view and a new join point into an
 * AllGroupsClickClosure and passes it to the aspect's aroundClick. The aspect decides whether to
 * call the closure's run, which calls $advice$onClick to start the activity. The static part of
 * the join point is built once, when the class loads.
 */
package app.diary.ui;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.group.activity.AllGroupsActivity;

public class AllGroupsClickListener implements View.OnClickListener {
    public final LearnCircleGroupFragment fragment;

    public AllGroupsClickListener(LearnCircleGroupFragment fragment) {
        this.fragment = fragment;
    }

    public static org.aspectj.lang.JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("LearnCircleGroupFragment.java", AllGroupsClickListener.class);
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.fragments.LearnCircleGroupFragment$6", "android.view.View", "v", "", "void"),
                192
        );
    }

    @Override
    public void onClick(View v) {
        try {
            // 点击经切面处理后再执行
            org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint, this, this, v);
            aspect.AspectRuntime.aspectOf().aroundClick(
                    new AllGroupsClickClosure(new Object[]{ this, v, jp }).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable from the advice, checked or not, is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    public static final void $advice$onClick(AllGroupsClickListener listener, View v, org.aspectj.lang.JoinPoint ajc_jp) {
        listener.fragment.startActivity(new Intent(listener.fragment.getActivity(), AllGroupsActivity.class));
    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked exception passes through
     * without a throws clause; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
