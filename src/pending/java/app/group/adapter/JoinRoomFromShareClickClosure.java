/*
 * Receives the state array of listener, view and join point, in that order; run casts them and
 * calls JoinRoomFromShareClick.onClickBody, ignoring args and returning null.
 */
package app.group.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class JoinRoomFromShareClickClosure extends AroundClosure {

   public JoinRoomFromShareClickClosure(Object[] state) {
      super(state);
      }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      JoinRoomFromShareClick.onClickBody((JoinRoomFromShareClick)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
      }
   }
