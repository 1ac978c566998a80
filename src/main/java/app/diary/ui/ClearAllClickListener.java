/*
 * Builds the static join point that describes onClick once, when the class loads. On each click it
 * packs this listener, the view and a per-click join point into the closure's state array, in that
 * order, and the closure unpacks them by position. The dialog buttons then act on the fragment
 * held here.
 */
package app.diary.ui;

import android.view.View;

import com.kongzue.dialogx.dialogs.MessageDialog;

/**
 * The clear-all button of the 消息 tab: a dialog offers 全部已读 (every message and count read) and
 * 清空 (both lists deleted). The click passes through AspectRuntime.aroundClick, which reaches
 * _showClearAllDialog1 by way of ClearAllClickTask.
 */
public class ClearAllClickListener implements View.OnClickListener {
    public final MessageFragment fragment;

    public ClearAllClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Filled by the static initializer before any click can read it; makeJP needs it to build each
     * click's join point.
     */
    public static org.aspectj.lang.JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("ClearAllClickListener.java", ClearAllClickListener.class);
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "app.diary.ui.ClearAllClickListener", "android.view.View", "v", "", "void"),
                35
        );
    }

    @Override
    public void onClick(View v) {
        try {
            // 点击经切面处理后再执行
            org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint, this, this, v);
            aspect.AspectRuntime.aspectOf().aroundClick(
                    new ClearAllClickTask(new Object[]{ this, v, jp }).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows any throwable, checked ones included, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The click body itself; it runs only if aroundClick lets the closure run.
     */
    public static final void _showClearAllDialog1(ClearAllClickListener listener, View v, org.aspectj.lang.JoinPoint ajc_jp) {
        // Both callbacks return false, which lets DialogX close the dialog after the action; 取消
        // has no callback and only closes it.
        MessageDialog.show("清除消息", null, "全部已读", "取消", "清空")
                .setOkButton((dialog, view) -> {
                    listener.fragment.markAllRead();
                    return false;
                })
                .setOtherButton((dialog, view) -> {
                    listener.fragment.deleteAll();
                    return false;
                });
    }

    /**
     * The cast to the type variable T is erased, so the throwable leaves unchecked and onClick
     * does not have to declare it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
