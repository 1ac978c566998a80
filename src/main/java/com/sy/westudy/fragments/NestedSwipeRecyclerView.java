/*
 * Keeps a horizontally swiping list working inside a ViewPager2. When a pager is attached, each
 * touch gesture is checked: a mostly horizontal move turns off the pager's own swiping, and the
 * next down, up or cancel turns it back on. Touch interception itself is always left to the parent
 * list class.
 */
package com.sy.westudy.fragments;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager2.widget.ViewPager2;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NestedSwipeRecyclerView extends SwipeRecyclerView {
    /**
     * Null until setViewPager2 is called; while null, touches pass straight to the parent class.
     */
    @Nullable
    public ViewPager2 viewPager;
    /**
     * Where the current gesture's first touch landed (X here, Y below); only ACTION_DOWN sets
     * them, and moves are measured from them.
     */
    public float downX;

    public float downY;

    public NestedSwipeRecyclerView(@Nullable Context context) {
        super(context);
    }


    public NestedSwipeRecyclerView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedSwipeRecyclerView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * The codes 0, 1, 2 and 3 are MotionEvent's ACTION_DOWN, ACTION_UP, ACTION_MOVE and
     * ACTION_CANCEL. Once a move turns paging off, it stays off for the rest of that gesture, even
     * if later moves are vertical.
     */
    @Override
    public boolean onInterceptTouchEvent(@NotNull MotionEvent e) {
        if (this.viewPager == null) {
            return super.onInterceptTouchEvent(e);
        } else {
            int action = e.getAction();
            if (action != 0) {
                if (action != 1) {
                    if (action == 2) {
                        // Example: down at (100, 200) and move to (130, 210) gives dx 30 and dy
                        // 10, so pager input is turned off. If |dx| equals |dy|, paging stays on.
                        float dx = e.getX() - this.downX;
                        float dy = e.getY() - this.downY;
                        // 横向滑动时禁止 ViewPager2 翻页，交给列表处理
                        if (Math.abs(dx) > Math.abs(dy)) {
                            ViewPager2 pager = this.viewPager;
                            Intrinsics.checkNotNull(pager);
                            pager.setUserInputEnabled(false);
                        }
                    } else if (action == 3) {
                        ViewPager2 pager = this.viewPager;
                        Intrinsics.checkNotNull(pager);
                        pager.setUserInputEnabled(true);
                    }
                } else {
                    ViewPager2 pager = this.viewPager;
                    Intrinsics.checkNotNull(pager);
                    pager.setUserInputEnabled(true);
                }
            } else {
                this.downX = e.getX();
                this.downY = e.getY();
                ViewPager2 pager = this.viewPager;
                Intrinsics.checkNotNull(pager);
                pager.setUserInputEnabled(true);
            }

            return super.onInterceptTouchEvent(e);
        }
    }


    /**
     * Can be called at any time; passing null restores plain list behaviour.
     */
    public final void setViewPager2(@Nullable ViewPager2 viewPager2) {
        this.viewPager = viewPager2;
    }
}
