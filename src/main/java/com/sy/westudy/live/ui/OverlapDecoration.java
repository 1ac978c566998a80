/*
 * Makes RecyclerView items overlap, such as a row of avatars. Every item after the first gets a
 * negative offset, converted from dp to pixels, on its leading side.
 */
package com.sy.westudy.live.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays a list of avatars over each other (written from its callers): every item after the first is
 * pulled back by overlapDp dp along the list's orientation.
 */
public class OverlapDecoration extends RecyclerView.ItemDecoration {
    private final int overlapDp;

    public OverlapDecoration(int overlapDp) {
        this.overlapDp = overlapDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The first item stays in place; views without a position (-1) are skipped as well.
        if (position > 0) {
            float density = view.getResources().getDisplayMetrics().density;
            // Example: overlapDp 10 on a density-3 screen gives -30 px, pulling the item 30 px
            // over its neighbour.
            int overlap = -Math.round(overlapDp * density);
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            // Only a vertical LinearLayoutManager moves items up; every other layout manager,
            // grids included, moves them left.
            if (manager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL) {
                outRect.top = overlap;
            } else {
                outRect.left = overlap;
            }
        }
    }
}
