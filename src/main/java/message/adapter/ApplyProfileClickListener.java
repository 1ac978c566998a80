/*
 * Opens the profile screen of the user who sent a friend request when that row's avatar is tapped.
 * onClick builds a join point and hands an ApplyProfileClickClosure to AspectRuntime.aroundClick.
 * Running that closure leads to performOpenProfile, which starts the activity from the adapter's
 * context with the requester's id. The listener holds the adapter and bean of the row it was bound
 * to.
 */
package message.adapter;

import android.content.Intent;
import android.view.View;

import aspect.AspectRuntime;

import com.sy.westudy.message.bean.MessageApplyFriendBean;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ApplyProfileClickListener implements View.OnClickListener {

    public final MessageApplyFriendAdapter adapter;
    public final MessageApplyFriendBean bean;

    public ApplyProfileClickListener(MessageApplyFriendAdapter adapter,MessageApplyFriendBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    public static JoinPoint.StaticPart clickSignature;

    static {
        initSignatures();
    }

    public static void initSignatures() {
        Factory factory = new Factory("MessageApplyFriendAdapter.java", ApplyProfileClickListener.class);
        // Runs once from the static block, so clickSignature is set before the first click creates
        // a join point from it.
        clickSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.message.adapters.MessageApplyFriendAdapter$1","android.view.View", "v", "", "void"), 80);
    }

    public static final void performOpenProfile(ApplyProfileClickListener listener, View v, JoinPoint joinPoint) {
        // The intent and startActivity both use the adapter's context; the userId extra carries
        // getFriendsUserId, the other party of the request, not the current user.
        Intent intent = new Intent(MessageApplyFriendAdapter.getContext(listener.adapter), PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", listener.bean.getFriendsUserId());
        MessageApplyFriendAdapter.getContext(listener.adapter).startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint;
        try {
            joinPoint = Factory.makeJP(clickSignature, this, this, v);
            AspectRuntime aspect;
            // The array order listener, view, join point must match the indexes
            // ApplyProfileClickClosure.run casts back.
            Object[] args = new Object[]{this, v, joinPoint};
            aspect = AspectRuntime.aspectOf();
            aspect.aroundClick(new ApplyProfileClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the advice's checked exceptions without wrapping them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so checked throwables from the advice pass
        // through unwrapped; the return type exists only so callers can write throw.
        throw (T) thrown;
    }
}
