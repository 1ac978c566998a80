/*
 * Reports a tap on a photo image along with its bound position. onClick builds a JoinPoint from
 * the static part created at class load, packs this listener, the view and the join point into a
 * PhotoClickClosure, and passes it to AspectRuntime.aroundClick. When the closure's run is
 * invoked, it calls handleClick, which forwards the position to the adapter's actionListener.
 */
package diary.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

public class PhotoClickListener implements View.OnClickListener {
    public final PhotoAdapter adapter;
    public final int position;

    public PhotoClickListener(PhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static JoinPoint.StaticPart staticPart;

    static {
        // Class loading runs this before any instance exists, so staticPart is set by the time
        // onClick uses it.
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("PostDiaryPhotoAdapter.java", PhotoClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.PostDiaryPhotoAdapter$3",
                "android.view.View", "v", "", "void"), 88);
    }

    public static final void handleClick(PhotoClickListener clickListener, View v, JoinPoint joinPoint) {
        // The adapter attaches this listener to the photo image, and it reports onPhotoClick.
        // actionListener must already be set.
        clickListener.adapter.actionListener.onPhotoClick(clickListener.position);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectRuntime aspectRuntime = AspectRuntime.aspectOf();
            aspectRuntime.aroundClick(new PhotoClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(
                    69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged.
        throw (T) thrown;
    }
}
