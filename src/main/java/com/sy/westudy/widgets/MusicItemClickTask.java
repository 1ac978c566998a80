/*
 * Closure whose run passes the listener, view and join point from state slots 0, 1 and 2 to
 * MusicItemClickListener.performSelect and returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MusicItemClickTask extends AroundClosure {
    public MusicItemClickTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        MusicItemClickListener.performSelect((MusicItemClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
