/*
 * Accepts a friend application when clicked, routed through the aspect runtime. onClick wraps the
 * listener, the view and a join point in an AcceptClickClosure and passes it to aroundClick.
 * handleAcceptClick does the actual work: it asks the adapter to send status 1 and marks the bean.
 */
package message.adapter;

import android.view.View;

import com.sy.westudy.message.bean.MessageApplyFriendBean;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AcceptClickListener implements View.OnClickListener {
    public final FriendApplyAdapter adapter;
    public final MessageApplyFriendBean bean;
    public final FriendApplyAdapter.FriendApplyViewHolder holder;

    static {
        // Runs once when the class loads; joinPointSignature has no initializer, so the value
        // assigned here is not overwritten afterward.
        initSignature();
    }

    public AcceptClickListener(FriendApplyAdapter adapter, MessageApplyFriendBean bean, FriendApplyAdapter.FriendApplyViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }


    public static void initSignature() {
        Factory factory =
                new Factory("MessageStudyFriendApplyAdapter.java",
                        AcceptClickListener.class);
        joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sy.westudy.message.adapters.MessageStudyFriendApplyAdapter$3",
                "android.view.View",
                "v",
                "",
                "void"),
                148);
    }

    public static JoinPoint.StaticPart joinPointSignature;

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointSignature, this, this, v);  //转换为切入点
            AspectRuntime aspectRuntime = AspectRuntime.aspectOf();
            // The order matters, because AcceptClickClosure.run casts index 0, 1 and 2 back to
            // listener, view and join point.
            Object[] objs = {this, v, joinPoint};
            AcceptClickClosure replyLinkClickClouse = new AcceptClickClosure(objs);
            aspectRuntime.aroundClick(replyLinkClickClouse.linkClosureAndJoinPoint(69648)); //此处采用环绕方式
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void handleAcceptClick(AcceptClickListener listener, View v, JoinPoint joinPoint) {
        FriendApplyAdapter.acceptFriend(listener.adapter, listener.bean, 1, listener.holder);
        // The bean is set to 1 right after the request is only enqueued, so a later rebind of this
        // row shows the accepted state whatever the server replies.
        listener.bean.setStatus(1);
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
