/*
 * Holds the state array from GroupClickListener.onClick, listener, view and join point in that
 * order; run passes them to onClickBody and ignores args.
 */
package app.group.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GroupClickClosure extends AroundClosure {

   public GroupClickClosure(Object[] state) {
      super(state);
      }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      GroupClickListener.onClickBody((GroupClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
      }
   }
