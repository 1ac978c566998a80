/*
 * Handles a click on one topic row of HotTagAdapter through the app's click aspect. onClick builds
 * a JoinPoint from the static part made at class load, wraps the listener, view and join point in
 * a HotTagSelectJoin, and passes it to aroundClick. When the advice proceeds, handleClick marks
 * the stored position as selected and then reports that position to the adapter's select listener.
 */
package diary.adapter;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * onClick implementation that triggers handleClick via AspectJ.
 */
public class TopicClickListener implements View.OnClickListener {
    public final HotTagAdapter adapter;
    public final int position;

    public TopicClickListener(HotTagAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
            AspectRuntime.aspectOf().aroundClick(new HotTagSelectJoin(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * The selection is updated before the callback, so the listener already sees the new
     * selection. The position is the one captured at bind time, and a null select listener throws
     * here.
     */
    public static final void handleClick(TopicClickListener self, View v, JoinPoint thisJoinPoint) {
        HotTagAdapter.selectPosition(self.adapter, self.position);
        HotTagAdapter.getSelectListener(self.adapter).onItemSelected(self.position);
    }

    public static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("HotTagAdapter.java", TopicClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.HotTagAdapter$2", "android.view.View", "v", "", "void"), 108);
    }

    // Lets a checked Throwable from the aspect pass through onClick unchanged.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
