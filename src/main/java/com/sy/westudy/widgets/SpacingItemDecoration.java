/*
 * Adds fixed gaps between RecyclerView items along one axis. Every item except the last gets
 * spacing after it, and includeEdge adds spacing before the first. In horizontal mode, a positive
 * firstItemPadding replaces the leading gap of the first item and the trailing gap of the last.
 */
package com.sy.westudy.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Public fields read on every layout pass, so a change takes effect at the next layout.
     */
    public int spacing, orientation;
    public int firstItemPadding;
    public boolean includeEdge;


    public SpacingItemDecoration(int spacing, int orientation, boolean includeEdge) {
        this.spacing = spacing;
        this.orientation = orientation;
        this.includeEdge = includeEdge;
    }

    public void setFirstItemPadding(int firstItemPadding) {
        this.firstItemPadding = firstItemPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Vertical lists use bottom and top; any other orientation value takes the horizontal
        // branch.
        if (orientation == RecyclerView.VERTICAL) {
            if (parent.getChildPosition(view) != parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = spacing;
            }
            if (includeEdge) {
                if (parent.getChildPosition(view) == 0) {
                    outRect.top = spacing;
                }
            }
        } else {
            if (parent.getChildPosition(view) != parent.getAdapter().getItemCount() - 1) {
                outRect.right = spacing;
            }
            if (includeEdge) {
                if (parent.getChildPosition(view) == 0) {
                    outRect.left = spacing;
                }
            }

            // Applied after the edge rule, so firstItemPadding overrides includeEdge. Example with
            // 3 items, spacing 30 and padding 18: item 0 gets left 18 and right 30, item 1 gets
            // right 30, item 2 gets right 18. A single item gets 18 on both sides.
            int position = parent.getChildAdapterPosition(view); // item position
            if(firstItemPadding > 0 && position == 0) {
                outRect.left = firstItemPadding;
            }
            if(firstItemPadding > 0 && position == parent.getAdapter().getItemCount() - 1) {
                outRect.right = firstItemPadding;
            }
        }
    }
}
