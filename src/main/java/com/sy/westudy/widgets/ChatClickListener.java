/*
 * Click handler for the chat icon on the live-room person card. Each click goes through
 * AspectRuntime.aroundClick, and the click body runs through a closure built from the listener,
 * the clicked view and a join point. The body starts ChatActivityKt with the card person's id,
 * name and avatar. The static join-point description is built once at class load and reused by
 * every click.
 */
package com.sy.westudy.widgets;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.message.activity.ChatActivityKt;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ChatClickListener implements View.OnClickListener {

    public final LiveRoomPersonDialog owner;
    public static JoinPoint.StaticPart joinPoint;

    static {
        prepareJoinPoint();
    }

    public static void prepareJoinPoint() {
        Factory factory = new Factory("LiveRoomPersonDialog.java", ChatClickListener.class);
        // Describes a public onClick(View v) returning void; "method-execution" is the join-point
        // kind the advice receives.
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.LiveRoomPersonDialog$3", "android.view.View", "v", "", "void"),
                301
        );
    }

    public ChatClickListener(LiveRoomPersonDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ChatClickListener.joinPoint, this, this, view);
            AspectRuntime runtime = AspectRuntime.aspectOf();
            // The order must match how the closure reads it back: target at index 0, view at 1 and
            // join point at 2.
            Object[] state = {this, view, joinPoint};
            runtime.aroundClick(new ChatClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static final void onChatClickBody(ChatClickListener chatClickListener, View view, JoinPoint joinPoint) {
        Intent intent = new Intent(chatClickListener.owner.getActivity(), ChatActivityKt.class);
        intent.putExtra("toUserId", chatClickListener.owner.personInfo.getId());
        intent.putExtra("name", chatClickListener.owner.personInfo.getName());
        intent.putExtra("avatar", chatClickListener.owner.personInfo.getAvatarUrl());
        chatClickListener.owner.startActivity(intent);
    }

    /**
     * Rethrows any Throwable unwrapped, checked ones included, because the cast to T is erased.
     * The declared return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
