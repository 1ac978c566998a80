/*
 * Click listener for layout_option_1 of InviteShareDialog; each click is routed through
 * AspectRuntime.aroundClick. The aspect receives an InviteOptionOneClickClosure holding this
 * listener, the view and a join point built from ajc$tjp_0. That static part is filled by the
 * static initializer before any click. onClick_aroundBody0 holds the plain body: it dismisses the
 * dialog, then calls onOptionSix on the dialog's listener if one is set.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 分享选项点击事件
 */
public class InviteOptionOneClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart ajc$tjp_0;
    public final InviteShareDialog dialog;

    static {
        ajc$preClinit();
    }

    public InviteOptionOneClickListener(InviteShareDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 创建onClick的切点静态信息
     */
    public static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("UserInviteShareDialog.java", InviteOptionOneClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UserInviteShareDialog$2", "android.view.View", "v", "",
                "void"), 88);
    }

    public static final void onClick_aroundBody0(InviteOptionOneClickListener this_, View view, JoinPoint joinPoint) {
        // Dismissal comes first. The listener is fetched twice through getListener, once for the
        // null check and once for the call. With no listener set, the click only closes the
        // dialog.
        this_.dialog.dismiss();
        if (InviteShareDialog.getListener(this_.dialog) != null) {
            InviteShareDialog.getListener(this_.dialog).onOptionSix();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundClick(new InviteOptionOneClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect is rethrown unchanged, including checked ones.
            throw rethrow(throwable);
        }
    }

    // 将切面抛出的受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
