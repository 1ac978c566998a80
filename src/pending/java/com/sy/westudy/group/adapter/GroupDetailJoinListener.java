/*
 * Click listener for invite rows of type 203 sent with direction 1 whose groupType is not 1. The
 * static ajc$around$0 compares the group id with the adapter's current group. If they are equal it
 * shows a toast; otherwise it starts openDakaGroup with the adapter's user id as a string. Its
 * parameters are the listener, the view and the join point, as packed into the closure state.
 */
package com.sy.westudy.group.adapter;

import android.view.View;
import android.widget.Toast;

import aspect.AspectRuntime;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class GroupDetailJoinListener implements View.OnClickListener {
    public final String contentId;
    public final GroupChatAdapter adapter;

    public GroupDetailJoinListener(GroupChatAdapter adapter, String contentId) {
        this.adapter = adapter;
        this.contentId = contentId;
    }

    /**
     * Shared static part, filled by the static block when the class loads.
     */
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("GroupChatAdapter.java", GroupDetailJoinListener.class);
        // Declaring type GroupChatAdapter$12 and file GroupChatAdapter.java are what advice reads
        // from this join point.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.adapter.GroupChatAdapter$12", "android.view.View", "v", "", "void"), 548);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The tap is wrapped with its join point and handed to AspectRuntime.aroundClick.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectRuntime aspectOf = AspectRuntime.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspectOf.aroundClick(new GroupDetailJoinClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void ajc$around$0(GroupDetailJoinListener this_, View v, JoinPoint thisJoinPoint) {
        // Tapping the group the chat already shows only gives a toast; setCurrentGroupId must have
        // been called, since equals is invoked on its value.
        if (GroupChatAdapter.getCurrentGroupId(this_.adapter).equals(this_.contentId)) {
            Toast.makeText(GroupChatAdapter.getContext(this_.adapter), "您当前在该群中", Toast.LENGTH_LONG).show();
        } else {
            // userId is sent as text, e.g. 1024 becomes "1024", and -1 when no id was stored.
            GroupChatAdapter.accessOpenDakaGroup(this_.adapter, this_.contentId, String.valueOf(GroupChatAdapter.getUserId(this_.adapter)));
        }
    }

    /**
     * Rethrows any Throwable unwrapped via an erased cast; the return type only enables throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
