/*
 * Click listener that reloads MessageFansFragment's first page, with the click sent through
 * AspectJ around-advice. A JoinPoint.StaticPart describing onClick is built once, when the class
 * loads. Each onClick builds a join point from it and packs the listener, the view and that join
 * point into a FansEmptyClickWrapper. The closure goes to AspectRuntime.aroundClick, so
 * handleClick, which calls loadData, runs only when the runtime runs the closure.
 */
package app.message.fragment;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class EmptyViewClickListener implements View.OnClickListener {
    public final MessageFansFragment fragment;

    public static JoinPoint.StaticPart joinPointStaticPart;

    static {
        init();
    }

    public static void init() {
        Factory f = new Factory("MessageFansFragment.java", EmptyViewClickListener.class);

        joinPointStaticPart = f.makeSJP("method-execution", f.makeMethodSig("1", "onClick", "com.sy.westudy.message.fragment.MessageFansFragment$1", "android.view.View", "v", "", "void"), 81);
    }

    public EmptyViewClickListener(MessageFansFragment fragment) {
        this.fragment = fragment;
    }

    public static final void handleClick(EmptyViewClickListener emptyViewClickListener, View view, JoinPoint joinPoint) {
        emptyViewClickListener.fragment.loadData();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectRuntime runtime = AspectRuntime.aspectOf();
            // The order here (listener, view, join point) must match the casts in
            // FansEmptyClickWrapper.run.
            Object[] state = {this, view, joinPoint};
            runtime.aroundClick(new FansEmptyClickWrapper(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrowUnchecked(undeclared$);
        }
    }

    // Rethrows any throwable without wrapping it or declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
