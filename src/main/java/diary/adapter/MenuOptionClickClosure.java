/*
 * Wraps a three-element state array as an AroundClosure whose run casts the entries to
 * MenuOptionClickListener, View and JoinPoint, calls MenuOptionClickListener.handleClick, and
 * returns null.
 */
package diary.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class MenuOptionClickClosure extends AroundClosure {

    public MenuOptionClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] parameters) {
        Object[] stateClone = state;
        MenuOptionClickListener.handleClick((MenuOptionClickListener) stateClone[0], (View) stateClone[1], (JoinPoint) stateClone[2]);
        return null;
    }
}
