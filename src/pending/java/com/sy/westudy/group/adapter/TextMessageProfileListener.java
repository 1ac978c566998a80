/*
 * Click listener on the avatar of VIEW_TYPE_LEFT text rows. The static ajc$around$0 opens
 * PersonalInfoActivityKotlin with the message sender's id parsed as a long under "userId",
 * starting it from the adapter's context. Its parameters are the listener, the view and the join
 * point, in the order onClick stores them in the closure state.
 */
package com.sy.westudy.group.adapter;

import android.content.Intent;
import android.view.View;

import aspect.AspectRuntime;

import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class TextMessageProfileListener implements View.OnClickListener {
    public final SocketMessage message;
    public final GroupChatAdapter adapter;

    public TextMessageProfileListener(GroupChatAdapter adapter, SocketMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    /**
     * Set once during class initialization and shared by every instance of this listener.
     */
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("GroupChatAdapter.java", TextMessageProfileListener.class);
        // The join point's signature reports GroupChatAdapter$1 and GroupChatAdapter.java as its
        // type and file.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.adapter.GroupChatAdapter$1", "android.view.View", "v", "", "void"), 249);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The tap is wrapped with its join point and handed to AspectRuntime.aroundClick.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectRuntime aspectOf = AspectRuntime.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspectOf.aroundClick(new TextMessageProfileClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void ajc$around$0(TextMessageProfileListener this_, View v, JoinPoint thisJoinPoint) {
        Intent intent = new Intent(GroupChatAdapter.getContext(this_.adapter), PersonalInfoActivityKotlin.class);
        // A null or non-numeric sender id throws NumberFormatException and no profile opens.
        intent.putExtra("userId", Long.parseLong(this_.message.getFromUserId()));
        GroupChatAdapter.getContext(this_.adapter).startActivity(intent);
    }

    /**
     * Rethrows the caught Throwable as is via an erased cast; the RuntimeException return type
     * only allows throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
