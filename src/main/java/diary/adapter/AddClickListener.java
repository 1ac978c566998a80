/*
 * Handles a tap on the adapter's add tile through AspectJ around advice. onClick builds a
 * JoinPoint from the static part prepared at class load, puts this listener, the view and that
 * join point into a HotTagDeleteJoin state array, and hands it to AspectRuntime.aroundClick.
 * handleClick forwards the tap to the adapter's addListener, which must be set before a tap
 * arrives.
 */
package diary.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

/**
 * 添加的点击事件
 */
public class AddClickListener implements View.OnClickListener {
    public final PhotoAdapter adapter;

    public AddClickListener(PhotoAdapter adapter) {
        this.adapter = adapter;
    }

    public static JoinPoint.StaticPart staticPart;

    static {
        // Runs once when the class loads, so staticPart is set before any onClick reads it.
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("PostDiaryPhotoAdapter.java", AddClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.PostDiaryPhotoAdapter$1",
                "android.view.View", "v", "", "void"), 70);
    }

    public static final void handleClick(AddClickListener clickListener, View v, JoinPoint joinPoint) {
        clickListener.adapter.addListener.onAddClick();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectRuntime aspectRuntime = AspectRuntime.aspectOf();
            aspectRuntime.aroundClick(new HotTagDeleteJoin(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(
                    69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not,
        // propagates unchanged.
        throw (T) thrown;
    }
}
