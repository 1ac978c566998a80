/*
 * Computes per-item offsets that space a grid evenly, in vertical or horizontal orientation. In
 * vertical mode the spacing is split across the columns of each row so every gap has the same
 * width, and the outer edges are padded only when includeEdge is set. SwipeRecyclerView headers
 * are left out of the row and column arithmetic. Horizontal mode applies the same split along the
 * cross axis and, without includeEdge, can replace the outer left and right gaps with edgeSpacing.
 */
package com.sy.westudy.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class GridSpacingItemDecoration2 extends RecyclerView.ItemDecoration {

    /**
     * Items per row, or per column in horizontal mode. It must be above zero, because positions
     * are divided by it.
     */
    public int spanCount;
    public int spacing;
    /**
     * Read only in horizontal mode without includeEdge. A value of 0 turns it off.
     */
    public int edgeSpacing;
    public int orientation;
    public boolean includeEdge;

    public GridSpacingItemDecoration2(int spanCount, int spacing, int orientation, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.orientation = orientation;
        this.includeEdge = includeEdge;
    }

    public void setEdgeSpacing(int edgeSpacing) {
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == RecyclerView.VERTICAL) {

            int headerCount = 0;
            int footerCount = 0;
            if (parent instanceof SwipeRecyclerView) {
                SwipeRecyclerView swipeRecyclerView = (SwipeRecyclerView) parent;
                headerCount = swipeRecyclerView.getHeaderCount();
                footerCount = swipeRecyclerView.getFooterCount();
            }


            int adjustedPosition = parent.getChildAdapterPosition(view);


            // Header items get no offsets here. The remaining items are renumbered from 0, so the
            // first real item lands in column 0.
            if (adjustedPosition < headerCount) {
                return;
            }

            adjustedPosition = adjustedPosition - headerCount;
            int column = adjustedPosition % spanCount;

            // With spacing 30 and spanCount 3, includeEdge gives left/right values of 30/10, 20/20
            // and 10/30 for the three columns, so every gap, the outer edges included, is 30.
            // Without includeEdge the values are 0/20, 10/10 and 20/0, which keeps the inner gaps
            // at 30 and the outer edges at 0.
            if (includeEdge) {
                //在这个方法中 设置item的间距
                //左间距=间隙-当前列x间隙/总列数；
                outRect.left = spacing - column * spacing / spanCount;
                //右间距=（当前列+1）*间隙/总列数
                outRect.right = (column + 1) * spacing / spanCount;
                //只有在第一行的item 才设置top间距
                if (adjustedPosition < spanCount) {
                    //上间距和间距一致
                    outRect.top = spacing;
                }
                //下间距和间距一致。
                outRect.bottom = spacing;
            } else {
                //左间距=当前列x间隙/总列数
                outRect.left = column * spacing / spanCount;
                //右间距=间隙-（当前列+1）*间隙/总列数
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                //第一行不设置顶部margin。
                if (adjustedPosition >= spanCount) {
                    //除去第一行的顶部间距，和间隙一致。
                    outRect.top = spacing;
                }
            }
        } else {

            // Headers are not subtracted in this orientation, so this is the raw adapter position.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // Needs an adapter. The count is used only for the edgeSpacing check on the last
            // column.
            int itemCount = parent.getAdapter().getItemCount();
            if (includeEdge) {
                //在这个方法中 设置item的间距
                //上间距=间隙-当前列x间隙/总列数
                outRect.top = spacing - column * spacing / spanCount;
                //下间距=（当前列+1）*间隙/总列数
                outRect.bottom = (column + 1) * spacing / spanCount;
                //只有在第一列的item 才设置左边间距
                if (position < spanCount) {
                    //左边间距和间距一致
                    outRect.left = spacing;
                }
                //右间距和间距一致。
                outRect.right = spacing;

            } else {
                //上间距=当前列x间隙/总列数
                outRect.top = column * spacing / spanCount;
                //下间距=间隙-（当前列+1）*间隙/总列数
                outRect.bottom = spacing - (column + 1) * spacing / spanCount;
                //第一列不设置左边间距。
                if (position >= spanCount) {
                    //除去第一列的左边间距，和间隙一致。
                    outRect.left = spacing;
                }

                // A positive edgeSpacing replaces the first column's left gap, which is otherwise
                // 0 in this branch.
                if (edgeSpacing > 0 && position < spanCount) {
                    outRect.left = edgeSpacing;
                }
                // Picks out the items of the last column. For 6 items and spanCount 3, 6 % 3 is 0,
                // so positions 3 to 5 get edgeSpacing on the right. Items in the first column
                // never get it.
                if (edgeSpacing > 0 && position >= spanCount) {
                    if (itemCount % spanCount > 0) {
                        if (position > itemCount - spanCount) {
                            outRect.right = edgeSpacing;
                        }
                    } else {
                        if (position >= itemCount - spanCount) {
                            outRect.right = edgeSpacing;
                        }
                    }
                }
            }
        }

    }
}
