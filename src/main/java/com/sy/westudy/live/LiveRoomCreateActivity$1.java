/*
 * Back-arrow click handler for the room-creation screen. onClick builds a join point, packs
 * itself, the view and that join point into a closure, and hands the closure to
 * AspectRuntime.aroundClick. The actual work, finishing the activity, sits in onClickAroundBody,
 * and aroundClick decides whether and when it runs.
 */
package com.sy.westudy.live;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LiveRoomCreateActivity$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;

    public final LiveRoomCreateActivity activity;

    static {
        // The static join-point descriptor must exist before any onClick call, so it is built when
        // the class loads.
        ajc$preClinit();
    }

    public LiveRoomCreateActivity$1(LiveRoomCreateActivity activity) {
        this.activity = activity;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LiveRoomCreateActivity.java", LiveRoomCreateActivity$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.LiveRoomCreateActivity$1", "android.view.View", "v", "", "void"), 85);
    }

    public static final void onClickAroundBody(LiveRoomCreateActivity$1 listener, View v, JoinPoint joinPoint) {
        listener.activity.finish();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectRuntime aspectOf = AspectRuntime.aspectOf();
            // The order of this array matters: the closure's run reads index 0 as the listener, 1
            // as the view and 2 as the join point.
            Object[] state = {this, v, joinPoint};
            aspectOf.aroundClick(new LiveRoomCreateActivity$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
