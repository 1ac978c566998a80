/*
 * Reports a tap on a photo's delete icon along with its bound position. onClick builds a JoinPoint
 * from the static part set at class load, packs this listener, the view and the join point into a
 * RemoveClickClosure, and passes it to AspectRuntime.aroundClick. When the closure's run is
 * invoked, it calls handleClick, which passes the position to the adapter's actionListener.
 */
package diary.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

public class RemoveClickListener implements View.OnClickListener {
    public final PhotoAdapter adapter;
    /**
     * Fixed at bind time; onPhotoRemove receives this value, not the holder's current adapter
     * position.
     */
    public final int position;

    public RemoveClickListener(PhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static JoinPoint.StaticPart staticPart;

    static {
        // Runs on class load, before any instance, so onClick always finds staticPart set.
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("PostDiaryPhotoAdapter.java", RemoveClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.PostDiaryPhotoAdapter$2",
                "android.view.View", "v", "", "void"), 81);
    }

    public static final void handleClick(RemoveClickListener clickListener, View v, JoinPoint joinPoint) {
        // The adapter attaches this listener to the delete icon, and it reports onPhotoRemove.
        // actionListener must already be set.
        clickListener.adapter.actionListener.onPhotoRemove(clickListener.position);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectRuntime aspectRuntime = AspectRuntime.aspectOf();
            aspectRuntime.aroundClick(new RemoveClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(
                    69648));
        } catch (Throwable throwable) {
            // onClick cannot declare checked exceptions, so anything thrown by makeJP or
            // aroundClick is passed through rethrow unchanged rather than wrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
