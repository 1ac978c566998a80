/*
 * Receives the state array of listener, view and join point, in that order; run casts them and
 * calls ReceivedShareProfileClick.onClickBody, ignoring args and returning null.
 */
package app.group.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReceivedShareProfileClosure extends AroundClosure {

   public ReceivedShareProfileClosure(Object[] state) {
      super(state);
      }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      ReceivedShareProfileClick.onClickBody((ReceivedShareProfileClick)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
      }
   }
