/*
 * Click listener on the body of VIEW_TYPE_RIGHT_CARD rows that joins the room named by the
 * message's contentId. The static ajc$around$0 configures a RoomJoiner with the adapter's context,
 * the room id, the adapter's user id and a non-private flag, then starts it. Errors the joiner
 * reports are shown as toasts through showError. The parameters match the closure state built in
 * onClick.
 */
package com.sy.westudy.group.adapter;

import android.view.View;
import android.widget.Toast;

import aspect.AspectRuntime;

import com.sy.westudy.live.RoomJoiner;
import com.sy.westudy.live.bean.SocketMessage;

import kotlin.Unit;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class RoomJoinCardListener implements View.OnClickListener {
    public final SocketMessage message;
    public final GroupChatAdapter adapter;

    public RoomJoinCardListener(GroupChatAdapter adapter, SocketMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    /**
     * Shared static part, set by the static block before the first click.
     */
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("GroupChatAdapter.java", RoomJoinCardListener.class);
        // Recorded under GroupChatAdapter$3 in GroupChatAdapter.java, which is what advice sees on
        // this join point.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.adapter.GroupChatAdapter$3", "android.view.View", "v", "", "void"), 300);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The tap is wrapped with its join point and handed to AspectRuntime.aroundClick.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectRuntime aspectOf = AspectRuntime.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspectOf.aroundClick(new RoomJoinCardClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Returns null typed as kotlin.Unit so the error lambda can be passed where a Unit result is
     * expected; the toast uses the adapter's context.
     */
    private Unit showError(String message) {
        Toast.makeText(GroupChatAdapter.getContext(adapter), message, Toast.LENGTH_LONG).show();
        return null;
    }

    public static final void ajc$around$0(RoomJoinCardListener this_, View v, JoinPoint thisJoinPoint) {
        // contentId must parse as an int room id, or NumberFormatException escapes before
        // RoomJoiner starts; userId is 0 if the adapter was never attached and -1 if no id was
        // stored.
        new RoomJoiner().setContext(GroupChatAdapter.getContext(this_.adapter)).setRoomId(Integer.parseInt(this_.message.getContentId())).setUserId(GroupChatAdapter.getUserId(this_.adapter)).setPrivateRoom(false).setOnError(message -> this_.showError(message)).startActivity();
    }

    /**
     * Rethrows the Throwable unwrapped through an erased generic cast; the return type exists only
     * for throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
