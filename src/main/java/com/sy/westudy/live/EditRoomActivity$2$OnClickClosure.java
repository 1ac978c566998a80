/*
 * Closure passed to AspectRuntime.aroundClick. Its run method unpacks the save-button listener,
 * view and join point and calls that listener's onClickBody.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EditRoomActivity$2$OnClickClosure extends AroundClosure {
     public EditRoomActivity$2$OnClickClosure(Object[] state) {
          super(state);
     }

     @Override
     public Object run(Object[] args) {
          // Slots 0, 1 and 2 must hold the listener, view and join point, in the order
          // EditRoomActivity$2.onClick builds them; the args parameter is ignored.
          Object[] objArray = this.state;
          EditRoomActivity$2.onClickBody((EditRoomActivity$2) objArray[0], (View) objArray[1], (JoinPoint) objArray[2]);
          return null;
     }
}
