/*
 * Draws solid-colour separators between RecyclerView items and reserves room for them, in vertical
 * or horizontal layout. getItemOffsets sets the gaps from adapter positions, leaving none after
 * the last item and adding one before the first when includeEdge is set. onDraw paints the divider
 * into those gaps once setDividerColor has supplied a drawable. For a SwipeRecyclerView, header
 * and footer children are skipped while drawing.
 */
package com.sy.westudy.widgets;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {


    /**
     * Null until setDividerColor is called. Until then the offsets are still reserved, but nothing
     * is painted.
     */
    public Drawable divider;
    /**
     * Thickness in pixels of each reserved gap and each painted strip.
     */
    public int dividerSize;
    /**
     * RecyclerView.VERTICAL gives strips below the items. Any other value is treated as a
     * horizontal layout with strips to the right of the items.
     */
    public int orientation;
    public boolean includeEdge;

    public DividerItemDecoration(int dividerSize, int orientation, boolean includeEdge) {
        this.dividerSize = dividerSize;
        this.orientation = orientation;
        this.includeEdge = includeEdge;
    }

    public void setDividerColor(int color) {
        divider = new ColorDrawable(color);
    }


    /**
     * Paints a strip dividerSize wide to the right of each counted child. It spans the parent's
     * height inside its top and bottom padding.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        int headerCount = 0;
        int footerCount = 0;
        if (parent instanceof SwipeRecyclerView) {
            SwipeRecyclerView swipeRecyclerView = (SwipeRecyclerView) parent;
            headerCount = swipeRecyclerView.getHeaderCount();
            footerCount = swipeRecyclerView.getFooterCount();
        }

        int childCount = parent.getChildCount();
        // Children are read starting at index headerCount, and the header and footer children are
        // left out of the count.
        for (int i = 0; i < childCount - footerCount - headerCount; i++) {
            // With 10 children, 1 header and 2 footers, the loop runs i = 0 to 6 and reads
            // children 1 to 7.
            View child = parent.getChildAt(i + headerCount);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }


    /**
     * Paints a strip below each counted child across the parent's width inside its left and right
     * padding. When includeEdge is set, it also paints one above the first counted child.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        int headerCount = 0;
        int footerCount = 0;
        if (parent instanceof SwipeRecyclerView) {
            SwipeRecyclerView swipeRecyclerView = (SwipeRecyclerView) parent;
            headerCount = swipeRecyclerView.getHeaderCount();
            footerCount = swipeRecyclerView.getFooterCount();
        }

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - footerCount - headerCount; i++) {
            View child = parent.getChildAt(i + headerCount);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (includeEdge && i == 0) {
                // The strip sits just above the child's top margin. For example, top 40, margin 0
                // and size 2 give a strip from 38 to 40.
                final int top0 = child.getTop() - params.topMargin - dividerSize;
                final int bottom0 = top0 + dividerSize;

                divider.setBounds(left, top0, right, bottom0);
                divider.draw(c);
            }
            // Starts below the bottom margin, in the gap that getItemOffsets reserved under the
            // item.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }


    /**
     * Works from adapter positions, so the parent must have an adapter. With 5 items, positions 0
     * to 3 get a trailing gap and position 4 gets none.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == RecyclerView.VERTICAL) {
            //最后一条不绘制底部分割线
            if (parent.getChildPosition(view) < parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = dividerSize;
            }
            //是否包含上下边的分割线
            if (includeEdge && parent.getChildPosition(view) == 0) {
                outRect.top = dividerSize;
            }
        } else {
            //最后一条不绘制又右分割线
            if (parent.getChildPosition(view) < parent.getAdapter().getItemCount() - 1) {
                outRect.right = dividerSize;
            }
            //是否包含左右边的分割线
            if (includeEdge && parent.getChildPosition(view) == 0) {
                outRect.left = dividerSize;
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        if (orientation == RecyclerView.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
        // Only defers to the base class. All spacing is set in the View-based overload above.
        super.getItemOffsets(outRect, itemPosition, parent);
    }
}
