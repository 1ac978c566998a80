/*
 * Handles the chat button of a MyStudyFriendsAdapter row. onClick wraps the click in an AspectJ
 * join point and a ChatClickClosure, then passes the closure to AspectRuntime.aroundClick. The
 * closure calls onClickBody, which opens ChatActivityKt for the captured friend. The static join
 * point is set once, when the class loads.
 */
package adapters;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.follow.bean.FriendBean;
import com.sy.westudy.message.activity.ChatActivityKt;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FriendChatClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart staticPart;
    public final MyStudyFriendsAdapter adapter;
    public final FriendBean bean;

    static {
        initStaticPart();
    }

    public FriendChatClickListener(MyStudyFriendsAdapter adapter, FriendBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("MyStudyFriendsAdapter.java", FriendChatClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.adapters.MyStudyFriendsAdapter$1", "android.view.View", "v",
                        "", "void"), 70);
    }

    public static final void onClickBody(FriendChatClickListener listener, View view, JoinPoint joinPoint) {
        // The context comes through the adapter's static getter. The adapter's constructor casts
        // that same context to MyStudyFriendsActivity, so by this point it is that activity.
        Intent intent = new Intent(MyStudyFriendsAdapter.getContext(listener.adapter), ChatActivityKt.class);
        intent.putExtra("toUserId", listener.bean.getFriendsUserId());//接受消息用户的id
        // The chat screen receives the friend's user id under toUserId and the nickname under
        // name. These extra keys are the contract with ChatActivityKt.
        intent.putExtra("name", listener.bean.getFriendsUserNickName());
        MyStudyFriendsAdapter.getContext(listener.adapter).startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        try {
            // The click body runs through the aspect's around advice
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectRuntime aspectRuntime = AspectRuntime.aspectOf();
            Object[] state = {this, view, joinPoint};
            // The state order matches ChatClickClosure's index reads: listener, view, join point.
            aspectRuntime.aroundClick(new ChatClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows the caught Throwable unchanged, checked or not, without onClick having to declare
     * it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
