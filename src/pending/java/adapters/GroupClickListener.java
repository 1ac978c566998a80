package adapters;

import android.view.View;

import com.sy.westudy.user.bean.UserGroupBean;

import aspect.AspectRuntime;

/**
 * Tap handler for a whole group row. It picks the open method by group type.
 */
public class GroupClickListener implements View.OnClickListener {
    public static md.a_2.a_3 staticPart;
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
        pd.b_2 factory = new pd.b_2("UserGroupAdapter.java", GroupClickListener.class);
        staticPart = factory.f("method-execution",
                factory.e("1", "onClick", "com.sy.westudy.user.adapters.UserGroupAdapter$1", "android.view.View", "v", "",
                        "void"), 100);
    }

    public static final void onClickBody(GroupClickListener listener, View view, md.a_2 joinPoint) {
        // Types other than 1 and 2 do nothing. The adapter's userId is read at tap time and sent
        // as a string: 1024 gives "1024", and a missing preference gives "-1".
        if (listener.bean.getType() == 1) {
            listener.adapter.openDiscussGroup(listener.bean.getGroupId(), String.valueOf(listener.adapter.userId));
        } else if (listener.bean.getType() == 2) {
            listener.adapter.openDakaGroup(listener.bean.getGroupId(), String.valueOf(listener.adapter.userId));
        }
    }

    @Override
    public void onClick(View view) {
        // onClickBody is never called directly here. It runs through the closure handed to
        // aroundClick, so whether and when it runs is up to that advice.
        try {
            // The click body runs through the aspect's around advice
            md.a_2 joinPoint = pd.b_2.c(staticPart, this, this, view);
            AspectRuntime aspectRuntime = AspectRuntime.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspectRuntime.aroundClick(new GroupClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The generic cast lets a checked throwable escape without a throws clause. It never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
