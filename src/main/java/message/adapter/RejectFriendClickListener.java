/*
 * Handles a tap on the reject button of a friend-request row. onClick builds a join point and
 * passes a RejectFriendClosure to AspectRuntime.aroundClick. When that closure runs, performReject
 * sends status 2 through the adapter's operateFriend and marks the bean rejected. The adapter,
 * bean and holder are the ones captured when the row was bound.
 */
package message.adapter;

import android.view.View;

import aspect.AspectRuntime;

import com.sy.westudy.message.bean.MessageApplyFriendBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class RejectFriendClickListener implements View.OnClickListener {
    public final MessageApplyFriendAdapter adapter;
    public final MessageApplyFriendBean bean;
    public final MessageApplyFriendAdapter.ApplyFriendViewHolder holder;

    public RejectFriendClickListener(MessageApplyFriendAdapter adapter, MessageApplyFriendBean bean, MessageApplyFriendAdapter.ApplyFriendViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    public static JoinPoint.StaticPart clickSignature;

    static {
        initSignatures();
    }

    public static void initSignatures() {
        Factory factory = new Factory("MessageApplyFriendAdapter.java", RejectFriendClickListener.class);
        // Built once from the static block before any click, and reused by each click's join
        // point.
        clickSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.message.adapters.MessageApplyFriendAdapter$4","android.view.View", "v", "", "void"), 184);
    }

    public static final void performReject(RejectFriendClickListener listener, View v, JoinPoint joinPoint) {
        MessageApplyFriendAdapter.callOperateFriend(listener.adapter, listener.bean, 2, listener.holder);
        // Status 2 is stored as soon as the request is queued, so a later rebind renders the
        // rejected branch from the bean.
        listener.bean.setStatus(2);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint;
        try {
            joinPoint = Factory.makeJP(clickSignature, this, this, v);
            AspectRuntime aspect;
            // The order this, v, joinPoint matches the indexes RejectFriendClosure.run casts back.
            Object[] args = new Object[]{this, v, joinPoint};
            aspect = AspectRuntime.aspectOf();
            aspect.aroundClick(new RejectFriendClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the advice's checked exceptions without wrapping them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure leaves the cast to T unchecked, so the throwable from the advice is rethrown as
        // it is; the return type only lets onClick write throw.
        throw (T) thrown;
    }
}
