/*
 * One click listener shared by several dialogs. Each constructor sets exactly one of dialog, host
 * or other. A host click goes through AspectRuntime.aroundClick with a DismissClickClosure built
 * on ajc$tjp_1. An other click dismisses that fragment directly. Any other click goes through
 * aroundClick with a FuncClickClosure built on ajc$tjp_0. onClickAdvice dismisses the host and
 * cancels its listener, and onClick_aroundBody0 dismisses the choice dialog unless its
 * dismissAfterClick flag is set.
 */
package com.sy.westudy.widgets;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 关闭点击事件
 */
public class DismissClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Set only by the ChoiceDialogFragment constructor; that case is served by the last branch of
     * onClick.
     */
    public final ChoiceDialogFragment dialog;
    // Close button of ChooseLearnTimeBgDialog (the other host of this listener).
    public final ChooseLearnTimeBgDialog host;
    // Other dialogs whose close/continue button only dismisses them (CreateTimeDialog, LiveHostBottomDialog).
    public final DialogFragment other;

    static {
        // Static blocks run in textual order when the class is initialized, so ajc$tjp_0 and
        // ajc$tjp_1 are both filled before any instance can receive a click.
        ajc$preClinit();
    }

    public DismissClickListener(ChoiceDialogFragment dialog) {
        this.dialog = dialog;
        this.host = null;
        this.other = null;
    }

    public DismissClickListener(DialogFragment other) {
        this.dialog = null;
        this.host = null;
        this.other = other;
    }

    public DismissClickListener(ChooseLearnTimeBgDialog host) {
        this.dialog = null;
        this.host = host;
        this.other = null;
    }

    /**
     * 创建onClick的切点静态信息
     */
    public static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("UpgradeDialog.java", DismissClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UpgradeDialog$1", "android.view.View", "v", "", "void"),
                79);
    }

    public static final void onClick_aroundBody0(DismissClickListener this_, View view, JoinPoint joinPoint) {
        // dialog must be non-null here. The dialog is dismissed only when its dismissAfterClick
        // flag is false; when the flag is true, this returns without doing anything.
        if (ChoiceDialogFragment.getDismissAfterClick(this_.dialog)) {
            return;
        }
        this_.dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        // host is checked first, then other. The aspect path with ajc$tjp_0 is taken only when
        // both are null, which means the ChoiceDialogFragment constructor was used.
        if (host != null) {
            onHostClick(view);
            return;
        }
        if (other != null) {
            // Dismisses directly, with no join point and no aspect call.
            other.dismiss();
            return;
        }
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundClick(new FuncClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked ones included, leaves unchanged through
            // rethrow, because onClick cannot declare checked exceptions.
            throw rethrow(throwable);
        }
    }


    public void onHostClick(View v) {
        try {
            AspectRuntime.aspectOf().aroundClick(new DismissClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_1, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void onClickAdvice(DismissClickListener listener, View view, JoinPoint joinPoint) {
        // The host is dismissed before its cancel callback runs. A host with no listener is only
        // dismissed.
        listener.host.dismiss();
        if (listener.host.listener != null) {
            listener.host.listener.cancel();
        }
    }

    public static JoinPoint.StaticPart ajc$tjp_1;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ChooseLearnTimeBgDialog.java", DismissClickListener.class);
        // Describes the advised onClick to AspectRuntime. The names given here are what the aspect
        // sees in its join point.
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.ChooseLearnTimeBgDialog$1", "android.view.View", "v", "", "void"), 105);
    }

    // 将切面抛出的受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
