package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectRuntime;

import com.sy.westudy.learntime.bean.LearnBgTextBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Handler for the save button. Like the other click listeners, it is routed through AspectRuntime.
 */
public class ConfirmBgClickListener implements View.OnClickListener {
    public final ChooseLearnTimeBgDialog host;

    public ConfirmBgClickListener(ChooseLearnTimeBgDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectRuntime.aspectOf().aroundClick(new ConfirmBgClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Dismisses, then passes the bean at each marked position to onBgSelected. Since
     * setSingleSelection keeps at most one mark, the listener hears about one background, or none
     * while the list is empty.
     */
    public static final void onClickAdvice(ConfirmBgClickListener listener, View view, JoinPoint joinPoint) {
        listener.host.dismiss();
        if (listener.host.listener != null) {
            for (int i = 0; i < listener.host.bgAdapter.selectedPositions.size(); i++) {
                // Before the list has loaded (or when it failed to), the mark at 0 stands for no background.
                if (listener.host.bgAdapter.selectedPositions.valueAt(i) && !listener.host.bgList.isEmpty()) {
                    int position = listener.host.bgAdapter.selectedPositions.keyAt(i);
                    LearnBgTextBean bgBean = listener.host.bgList.get(position);
                    listener.host.listener.onBgSelected(bgBean);
                }
            }
        }
    }

    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ChooseLearnTimeBgDialog.java", ConfirmBgClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.ChooseLearnTimeBgDialog$2", "android.view.View", "v", "", "void"), 126);
    }

    // Passes exceptions of the around advice on unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
