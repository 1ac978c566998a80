/*
 * Receives the state array of listener, view and join point, in that order; run casts them and
 * calls JoinSentNormalGroupClick.onClickBody, ignoring args and returning null.
 */
package app.group.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class JoinSentNormalGroupClickClosure extends AroundClosure {

   public JoinSentNormalGroupClickClosure(Object[] state) {
      super(state);
      }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      JoinSentNormalGroupClick.onClickBody((JoinSentNormalGroupClick)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
      }
   }
