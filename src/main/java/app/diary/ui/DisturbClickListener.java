/*
 * Opens the do-not-disturb settings from MessageFragment, with each click going through the click
 * aspect first. The static initializer creates the join point for onClick once. Each click then
 * puts this listener, the view and a per-click join point, in that order, into a DisturbClickTask
 * state array for aroundClick.
 */
package app.diary.ui;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.user.activity.MessageDisturbActivity;

/**
 * The do-not-disturb button of the 消息 tab: opens MessageDisturbActivity. The click passes
 * through AspectRuntime.aroundClick, which reaches _openDisturbSettings1 by way of DisturbClickTask.
 */
public class DisturbClickListener implements View.OnClickListener {
    public final MessageFragment fragment;

    public DisturbClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Read by every onClick; it is set during class initialisation, so it already exists at the
     * first click.
     */
    public static org.aspectj.lang.JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("DisturbClickListener.java", DisturbClickListener.class);
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "app.diary.ui.DisturbClickListener", "android.view.View", "v", "", "void"),
                35
        );
    }

    @Override
    public void onClick(View v) {
        try {
            // 点击经切面处理后再执行
            org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint, this, this, v);
            aspect.AspectRuntime.aspectOf().aroundClick(
                    new DisturbClickTask(new Object[]{ this, v, jp }).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows any throwable, checked ones included, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The click body itself; it runs only if aroundClick lets the closure run.
     */
    public static final void _openDisturbSettings1(DisturbClickListener listener, View v, org.aspectj.lang.JoinPoint ajc_jp) {
        // Uses the fragment's activity as the Intent's context and starts the activity from the
        // fragment, so the fragment must still be attached when this body runs.
        listener.fragment.startActivity(new Intent(listener.fragment.getActivity(), MessageDisturbActivity.class));
    }

    /**
     * Erasure of T lets any throwable, checked or not, pass out of onClick unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
