/*
 * Handles clicks on the dialog's OK button through an AspectJ around-advice. onClick builds a join
 * point from the static signature and wraps this listener, the clicked view and that join point in
 * a ChooseMusicClickTask. It then hands the task to AspectRuntime.aroundClick. When that closure
 * runs, it calls confirmSelection, which dismisses the dialog and reports the selected entry to
 * the dialog's listener.
 */
package com.sy.westudy.widgets;

import android.view.View;

import com.sy.westudy.learntime.bean.LearnTimeMusicBean;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ConfirmClickListener implements View.OnClickListener {
    private final ChooseLearnTimeMusicDialog dialog;

    public ConfirmClickListener(ChooseLearnTimeMusicDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Static join-point description, built once by the static initializer before any onClick can
     * use it.
     */
    public static JoinPoint.StaticPart signature;

    static {
        initJoinPoints();
    }


    public static void initJoinPoints() {
        Factory factory = new Factory("ChooseLearnTimeMusicDialog.java", ConfirmClickListener.class);
        signature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.ChooseLearnTimeMusicDialog$1", "android.view.View", "v", "", "void"), 103);
    }

    @Override
    public void onClick(View v) {
        // Any throwable from the advice is rethrown as it is through sneakyThrow, because onClick
        // cannot declare checked exceptions.
        try {
            JoinPoint keyJointPoint = Factory.makeJP(signature, this, this, v);
            AspectRuntime aspectRuntime = AspectRuntime.aspectOf();
            Object[] args = new Object[]{this, v, keyJointPoint};
            aspectRuntime.aroundClick((new ChooseMusicClickTask(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Dismisses first, then walks the adapter's selection. Because selectAt leaves a single true
     * entry, this normally reports one position through onMusicSelected. The selected position
     * must index an item already present in musicList.
     */
    public static final void confirmSelection(ConfirmClickListener clickListener, View v, JoinPoint jp) {
        ChooseLearnTimeMusicDialog dialog = clickListener.dialog;
        dialog.dismiss();

        if (ChooseLearnTimeMusicDialog.getListener(dialog) != null) {
            for (int i = 0; i < ChooseLearnTimeMusicDialog.getAdapter(dialog).getSelection().size(); i++) {
                if (ChooseLearnTimeMusicDialog.getAdapter(dialog).getSelection().valueAt(i)) {
                    int selectedPos = ChooseLearnTimeMusicDialog.getAdapter(dialog).getSelection().keyAt(i);
                    LearnTimeMusicBean musicBean = ChooseLearnTimeMusicDialog.getMusicList(dialog).get(selectedPos);
                    ChooseLearnTimeMusicDialog.getListener(dialog).onMusicSelected(selectedPos, musicBean);
                }
            }
        }
    }
}
