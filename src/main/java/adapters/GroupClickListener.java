/*
 * Handles a tap on a UserGroupAdapter row. onClick wraps the click as an AspectJ join point inside
 * a closure for AspectRuntime.aroundClick. onClickBody then picks how to open the group from the
 * bean's type, passing the adapter's userId, read when the adapter was attached, as a string.
 */
package adapters;

import android.view.View;

import com.sy.westudy.user.bean.UserGroupBean;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GroupClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart staticPart;
    public final UserGroupAdapter adapter;
    public final UserGroupBean bean;

    static {
        initStaticPart();
    }

    public GroupClickListener(UserGroupAdapter adapter, UserGroupBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("UserGroupAdapter.java", GroupClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.adapters.UserGroupAdapter$1", "android.view.View", "v", "",
                        "void"), 100);
    }

    public static final void onClickBody(GroupClickListener listener, View view, JoinPoint joinPoint) {
        // Type 1 goes to openDiscussGroup and type 2 goes to openDakaGroup; any other type ignores
        // the tap. If no id was stored, userId is -1 and String.valueOf sends "-1".
        if (listener.bean.getType() == 1) {
            listener.adapter.openDiscussGroup(listener.bean.getGroupId(), String.valueOf(listener.adapter.userId));
        } else if (listener.bean.getType() == 2) {
            listener.adapter.openDakaGroup(listener.bean.getGroupId(), String.valueOf(listener.adapter.userId));
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // The click body runs through the aspect's around advice
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectRuntime aspectRuntime = AspectRuntime.aspectOf();
            Object[] state = {this, view, joinPoint};
            // Uses the same listener, view, join point order as the other click listeners in this
            // package.
            aspectRuntime.aroundClick(new ItemLongClickHandler(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows the caught Throwable unchanged and unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
