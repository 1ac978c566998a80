/*
 * Holds the state array from FriendClickListener.onClick, listener, view and join point in that
 * order; run casts them, calls onClickBody and ignores args.
 */
package app.group.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChooseFriendClickClosure extends AroundClosure {

   public ChooseFriendClickClosure(Object[] state) {
      super(state);
      }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      FriendClickListener.onClickBody((FriendClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
      }
   }
