/*
 * Marks the choice in two ways: setSelected drives any state-based drawables, and alpha dims an
 * unchosen card to 60%. Each card changes only itself, so keeping one card selected is up to the
 * caller.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One identity card of the registration form (student, office worker ...): select() marks it
 * chosen, unselect() clears the mark; the form keeps exactly one selected.
 */
public class IdentityCardSelector extends LinearLayout {
    public IdentityCardSelector(Context context) {
        this(context, null);
    }

    public IdentityCardSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void select() {
        setSelected(true);
        setAlpha(1f);
    }

    public void unselect() {
        setSelected(false);
        setAlpha(0.6f);
    }
}
