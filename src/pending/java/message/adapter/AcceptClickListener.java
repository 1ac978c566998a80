package message.adapter;

import android.view.View;

import com.sy.westudy.message.bean.MessageApplyFriendBean;

import aspect.AspectRuntime;
import md.a_2;
import pd.b_2;

/**
 * Sends status 1 (agree) for one request. It keeps the row's holder so the response can redraw
 * that row.
 */
public class AcceptClickListener implements View.OnClickListener {
    public final FriendApplyAdapter adapter;
    public final MessageApplyFriendBean bean;
    public final FriendApplyAdapter.FriendApplyViewHolder holder;

    static {
        initSignature();
    }

    public AcceptClickListener(FriendApplyAdapter adapter, MessageApplyFriendBean bean, FriendApplyAdapter.FriendApplyViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }


    /**
     * Built once at class load, like the signatures of the other listeners.
     */
    public static void initSignature() {
        b_2 factory =
                new b_2("MessageStudyFriendApplyAdapter.java",
                        AcceptClickListener.class);
        joinPointSignature = factory.f("method-execution", factory.e("1", "onClick",
                "com.sy.westudy.message.adapters.MessageStudyFriendApplyAdapter$3",
                "android.view.View",
                "v",
                "",
                "void"),
                148);
    }

    public static a_2.a_3 joinPointSignature;

    @Override
    public void onClick(View v) {
        try {
            a_2 joinPoint = b_2.c(joinPointSignature, this, this, v);  //转换为切入点
            AspectRuntime aspectRuntime = AspectRuntime.aspectOf();
            Object[] objs = {this, v, joinPoint};
            AcceptClickClosure replyLinkClickClouse = new AcceptClickClosure(objs);
            aspectRuntime.aroundClick(replyLinkClickClouse.linkClosureAndJoinPoint(69648)); //此处采用环绕方式
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void handleAcceptClick(AcceptClickListener listener, View v, a_2 joinPoint) {
        // Status 1 is written to the bean right after the request is queued, so a later rebind
        // draws the row as agreed.
        FriendApplyAdapter.acceptFriend(listener.adapter, listener.bean, 1, listener.holder);
        listener.bean.setStatus(1);
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
