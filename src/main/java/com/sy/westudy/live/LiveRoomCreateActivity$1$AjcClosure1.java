/*
 * Wraps the back-arrow listener's click body so the around-click advice can run it. run unpacks
 * the saved listener, view and join point, then calls onClickAroundBody.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LiveRoomCreateActivity$1$AjcClosure1 extends AroundClosure {
    public LiveRoomCreateActivity$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LiveRoomCreateActivity$1.onClickAroundBody((LiveRoomCreateActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
