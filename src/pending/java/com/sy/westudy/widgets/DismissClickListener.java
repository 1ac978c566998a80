package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectRuntime;
import lang.JoinPoint;
import reflect.JoinPointFactory;

/**
 * 关闭点击事件
 */
public class DismissClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart ajc$tjp_0;
    public final ChoiceDialogFragment dialog;

    static {
        ajc$preClinit();
    }

    public DismissClickListener(ChoiceDialogFragment dialog) {
        this.dialog = dialog;
    }

    /**
     * 创建onClick的切点静态信息
     */
    public static void ajc$preClinit() {
        JoinPointFactory factory;
        // Built once at class load, before any onClick. The factory arguments are passed as they
        // stand.
        ajc$tjp_0 = (factory = new JoinPointFactory("UpgradeDialog.java", DismissClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UpgradeDialog$1", "android.view.View", "v", "", "void"),
                79);
    }

    /**
     * Does nothing when dismissAfterClick is true, since the buttons already dismiss in that mode.
     */
    public static final void onClick_aroundBody0(DismissClickListener this_, View view, JoinPoint joinPoint) {
        if (ChoiceDialogFragment.getDismissAfterClick(this_.dialog)) {
            return;
        }
        this_.dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        try {
            // The click is handed to the aspect as a closure. The dismiss body runs only if the
            // aspect runs that closure.
            JoinPoint joinPoint = JoinPointFactory.makeJP(ajc$tjp_0, this, this, view);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.onClick(new DismissClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 将切面抛出的受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets checked throwables from the aspect pass without wrapping.
        throw (T) thrown;
    }
}
