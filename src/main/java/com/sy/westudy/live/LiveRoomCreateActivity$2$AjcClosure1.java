/*
 * Wraps the mic-count listener's click body for the around-click advice. run unpacks the saved
 * listener, view and join point, then calls onClickAroundBody.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LiveRoomCreateActivity$2$AjcClosure1 extends AroundClosure {
    public LiveRoomCreateActivity$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LiveRoomCreateActivity$2.onClickAroundBody((LiveRoomCreateActivity$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
