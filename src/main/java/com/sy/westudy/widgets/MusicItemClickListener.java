/*
 * Handles a click on one item of the music list; a new instance is created on each bind with the
 * adapter, position and bean. onClick goes through AspectRuntime.aroundClick with a
 * MusicItemClickTask, whose run calls performSelect. performSelect moves the adapter's single
 * selection to this position and reports the bean through onMusicConfirmed. Both steps are skipped
 * when the item is already selected.
 */
package com.sy.westudy.widgets;

import android.view.View;

import com.sy.westudy.learntime.bean.LearnTimeMusicBean;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MusicItemClickListener implements View.OnClickListener {
    private final ChooseLearnTimeMusicDialog.MusicAdapter adapter;
    private final int position;
    private final LearnTimeMusicBean music;

    public MusicItemClickListener(ChooseLearnTimeMusicDialog.MusicAdapter adapter, int position, LearnTimeMusicBean musicBean) {
        this.adapter = adapter;
        this.position = position;
        this.music = musicBean;
    }

    /**
     * Static join-point description, built once by the static initializer.
     */
    public static JoinPoint.StaticPart signature;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ChooseLearnTimeMusicDialog.java", MusicItemClickListener.class);
        signature = factory
                .makeSJP("method-execution", factory
                        .makeMethodSig("1", "onClick", "com.sy.westudy.widgets.ChooseLearnTimeMusicDialog$MusicAdapter$1", "android.view.View", "v", "", "void"), 147);
    }

    @Override
    public void onClick(View v) {
        // Any throwable from the advice is rethrown as it is, because onClick cannot declare
        // checked exceptions.
        try {
            JoinPoint keyJointPoint = Factory.makeJP(signature, this, this, v);
            AspectRuntime aspectRuntime = AspectRuntime.aspectOf();
            Object[] args = new Object[]{this, v, keyJointPoint};
            aspectRuntime.aroundClick(new MusicItemClickTask(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public static final void performSelect(MusicItemClickListener clickListener, View v, JoinPoint jp) {
        // 已经被选中的话就不再处理选中事件
        if (clickListener.adapter.getSelection().get(clickListener.position)) {
            return;
        }
        // Example: with position 2 selected, tapping position 5 clears 2, marks 5 and refreshes
        // the list, then the listener receives the bean bound at 5.
        clickListener.adapter.selectAt(clickListener.position);

        if (ChooseLearnTimeMusicDialog.getListener(clickListener.adapter.getOuterDialog()) != null) {
            ChooseLearnTimeMusicDialog.getListener(clickListener.adapter.getOuterDialog()).onMusicConfirmed(clickListener.music);
        }
    }
}
