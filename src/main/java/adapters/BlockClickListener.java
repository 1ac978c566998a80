/*
 * Handles the unblock button of a BlackAdapter row. onClick records the click as an AspectJ
 * method-execution join point and hands the work to AspectRuntime.aroundClick inside a closure.
 * onClickBody then calls the adapter's unblockUser with the bean and holder captured at bind time.
 * The static join point is built once when the class loads, while each click builds a new dynamic
 * one.
 */
package adapters;

import android.view.View;

import com.sy.westudy.user.bean.BlackBean;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BlockClickListener implements View.OnClickListener {
    /**
     * Set by the static initializer, so it exists before any instance can be clicked.
     */
    public static JoinPoint.StaticPart staticPart;
    public final BlackAdapter adapter;
    public final BlackBean bean;
    public final BlackAdapter.BlackViewHolder holder;

    static {
        initStaticPart();
    }

    public BlockClickListener(BlackAdapter adapter, BlackBean bean, BlackAdapter.BlackViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("BlackAdapter.java", BlockClickListener.class);
        // Describes a public void onClick(View v) execution. Its declaring type string is
        // BlackAdapter$1 rather than this class, and that is the name any advice matching on the
        // declaring type sees.
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.adapters.BlackAdapter$1", "android.view.View", "v", "",
                        "void"), 81);
    }

    public static final void onClickBody(BlockClickListener listener, View view, JoinPoint joinPoint) {
        // The bean's user is taken off the blacklist.
        listener.adapter.unblockUser(listener.bean, listener.holder);
    }

    @Override
    public void onClick(View view) {
        try {
            // The click body runs through the aspect's around advice
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectRuntime aspectRuntime = AspectRuntime.aspectOf();
            // The order is listener, then view, then join point, the same order that
            // UnblockClickClosure and ChatClickClosure unpack by index.
            Object[] state = {this, view, joinPoint};
            aspectRuntime.aroundClick(new ItemClickHandler(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the caught Throwable unchanged and unwrapped, checked or not. T is inferred as
     * RuntimeException at the call site, so the compiler accepts it even though onClick declares
     * no exceptions. The outer throw at the call site never runs; it only marks that path as
     * ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
