/*
 * Handles a tap on one background cell of ChooseLearnTimeBgDialog. onClick wraps this listener,
 * the view and a join point from ajc$tjp_0 in a BgItemClickClosure for AspectRuntime's
 * aroundClick. onClickAdvice moves the adapter's single mark to the tapped position and reports
 * the bean through onBgConfirmed.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectRuntime;

import com.sy.westudy.learntime.bean.LearnBgTextBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BgItemClickListener implements View.OnClickListener {
    public final ChooseLearnTimeBgDialog.BgAdapter adapter;
    /**
     * The adapter position at bind time. A new listener is made on each bind, so this position
     * always matches bean.
     */
    public final int position;
    public final LearnBgTextBean bean;
    public final ChooseLearnTimeBgDialog host;

    public BgItemClickListener(ChooseLearnTimeBgDialog.BgAdapter adapter, int position, LearnBgTextBean bean, ChooseLearnTimeBgDialog host) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectRuntime.aspectOf().aroundClick(new BgItemClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void onClickAdvice(BgItemClickListener listener, View view, JoinPoint joinPoint) {
        // A tap on the cell that is already marked does nothing, so onBgConfirmed is not repeated.
        // For example, with the mark at 2, tapping 2 returns here, while tapping 4 moves the mark
        // to 4 and confirms that bean.
        if (listener.adapter.selectedPositions.get(listener.position)) {
            return;
        }
        listener.adapter.setSingleSelection(listener.position);
        if (listener.host.listener != null) {
            listener.host.listener.onBgConfirmed(listener.bean);
        }
    }

    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ChooseLearnTimeBgDialog.java", BgItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.ChooseLearnTimeBgDialog$BgAdapter$2", "android.view.View", "v", "", "void"), 196);
    }

    // Passes exceptions of the around advice on unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
