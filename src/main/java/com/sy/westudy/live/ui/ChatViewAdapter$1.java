/*
 * Avatar click listener for one chat message. onClick hands a closure to the AspectJ runtime's
 * aroundClick advice. When the advice runs that closure, the body ignores taps on the viewer's own
 * messages and sends role-3 viewers to the login selection page. Otherwise it asks the adapter to
 * fetch and show the sender's profile for the adapter's current room.
 */
package com.sy.westudy.live.ui;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.live.bean.ChatMessage;
import com.sy.westudy.utils.SharedPreUtil;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

class ChatViewAdapter$1 implements View.OnClickListener {
    /**
     * Set once in the static initializer; onClick needs it to create each join point.
     */
    private static JoinPoint.StaticPart joinPointStatic;
    public final ChatViewAdapter outer;
    public final ChatMessage chatMessage;

    static {
        ajc$preClinit();
    }

    public ChatViewAdapter$1(ChatViewAdapter adapter, ChatMessage chatMessage) {
        this.outer = adapter;
        this.chatMessage = chatMessage;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ChatViewAdapter.java", ChatViewAdapter$1.class);
        joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.ui.ChatViewAdapter$1", "android.view.View", "v", "", "void"), 170);
    }

    @Override
    public void onClick(View view) {
        try {
            AspectRuntime aspectRuntime = AspectRuntime.aspectOf();
            JoinPoint joinPoint = Factory.makeJP(joinPointStatic, this, this, view);
            // The index order must match the closure's unpacking: listener, view, join point.
            Object[] args = { this, view, joinPoint };
            aspectRuntime.aroundClick(new ChatViewAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void onClick_aroundBody0(ChatViewAdapter$1 listener, View view, JoinPoint joinPoint) {
        // Defaults to -1 when the preference is absent.
        long currentUserId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);
        if(currentUserId == listener.chatMessage.getUserId()) {
            return;
        }
        if (listener.outer.currentUserRole == 3) {
            Intent intent = new Intent(listener.outer.context, LoginSelectionPage.class);
            listener.outer.context.startActivity(intent);
            return;
        }
        // The viewer's role and the adapter's roomId are read at click time, so later setter calls
        // also affect rows bound earlier.
        listener.outer.getUserInfo(listener.chatMessage.getUserId(), listener.outer.currentUserRole, listener.outer.roomId, currentUserId);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the original throwable propagates as is.
        throw (T) thrown;
    }
}
