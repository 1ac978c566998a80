/*
 * Closure passed to AspectRuntime.aroundClick. Its run method unpacks the back-button listener,
 * view and join point and calls that listener's onClickBody.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EditRoomActivity$1$OnClickClosure extends AroundClosure {
   public EditRoomActivity$1$OnClickClosure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      // Slots 0, 1 and 2 must hold the listener, view and join point, in the order
      // EditRoomActivity$1.onClick builds them; the args parameter is ignored.
      Object[] state = this.state;
      EditRoomActivity$1.onClickBody((EditRoomActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
   }
}
