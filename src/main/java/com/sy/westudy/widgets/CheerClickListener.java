/*
 * Click handler for the card's cheer_icon. The click goes through AspectRuntime.aroundClick with a
 * closure over the listener, the view and a join point. The body sends the kickUser request for
 * the shown person, from the current user, in the card's live room. The card then closes whatever
 * the outcome.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CheerClickListener implements View.OnClickListener {

    public final LiveRoomPersonDialog owner;
    public static JoinPoint.StaticPart joinPoint;

    static {
        prepareJoinPoint();
    }

    public static void prepareJoinPoint() {
        Factory factory = new Factory("LiveRoomPersonDialog.java", CheerClickListener.class);
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.LiveRoomPersonDialog$1", "android.view.View", "v", "", "void"),
                269
        );
    }

    public CheerClickListener(LiveRoomPersonDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(CheerClickListener.joinPoint, this, this, view);
            AspectRuntime runtime = AspectRuntime.aspectOf();
            // Same order the closure reads back: listener, view, then join point.
            Object[] state = {this, view, joinPoint};
            runtime.aroundClick(new CheerClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Puts the shown person out of the dialog's room (kickingUser); only the owner's card shows this icon.
     */
    public static final void onCheerClickBody(CheerClickListener cheerClickListener, View view, JoinPoint joinPoint) {
        LiveRoomPersonDialog dialog = cheerClickListener.owner;
        // sendCheer dismisses the card whether the request succeeds or fails.
        dialog.sendCheer(dialog.currentUserId, dialog.personInfo.getId(), dialog.liveRoomId);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
