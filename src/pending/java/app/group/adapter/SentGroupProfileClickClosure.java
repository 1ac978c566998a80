/*
 * Receives the state array of listener, view and join point, in that order; run casts them and
 * calls SentGroupProfileClick.onClickBody, ignoring args and returning null.
 */
package app.group.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SentGroupProfileClickClosure extends AroundClosure {

   public SentGroupProfileClickClosure(Object[] state) {
      super(state);
      }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      SentGroupProfileClick.onClickBody((SentGroupProfileClick)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
      }
   }
