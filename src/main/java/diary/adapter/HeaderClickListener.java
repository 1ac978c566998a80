/*
 * Routes a click on the history header's delete icon through the app's click aspect. onClick
 * builds a JoinPoint from the static part prepared when the class loads, wraps the listener, view
 * and join point in a HotTagHeaderClickJoin, and hands it to aroundClick. handleClick runs only
 * when the advice proceeds, and it asks the adapter to delete the stored topics through
 * HotTagAdapter.callDeleteTopic.
 */
package diary.adapter;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * onClick implementation that triggers handleClick via AspectJ.
 */
public class HeaderClickListener implements View.OnClickListener {
    public final HotTagAdapter adapter;

    public HeaderClickListener(HotTagAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
            AspectRuntime.aspectOf().aroundClick(new HotTagHeaderClickJoin(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Ignores the view and the join point; the adapter's deleteTopic does the network call and the
     * list update.
     */
    public static final void handleClick(HeaderClickListener self, View v, JoinPoint thisJoinPoint) {
        HotTagAdapter.callDeleteTopic(self.adapter);
    }

    public static JoinPoint.StaticPart joinPoint;

    static {
        // Runs once on class load, so joinPoint is set before any onClick passes it to makeJP.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("HotTagAdapter.java", HeaderClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.HotTagAdapter$1", "android.view.View", "v", "", "void"), 93);
    }

    // Lets a checked Throwable from the aspect pass through onClick unchanged.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
