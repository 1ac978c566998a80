/*
 * Wraps a three-element state array as an AroundClosure whose run casts the entries to
 * PhotoClickListener, View and JoinPoint, then calls PhotoClickListener.handleClick.
 */
package diary.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class PhotoClickClosure extends AroundClosure {

    public PhotoClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] parameters) {
        Object[] stateClone = state;
        PhotoClickListener.handleClick((PhotoClickListener) stateClone[0], (View) stateClone[1], (JoinPoint) stateClone[2]);
        return null;
    }
}
