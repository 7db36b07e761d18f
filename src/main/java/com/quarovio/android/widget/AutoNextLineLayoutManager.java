/*
 * Lays out RecyclerView items as a plain LinearLayoutManager or, in show-all mode, as rows that
 * wrap at displayWidth. In that mode onLayoutChildren places each item left to right, takes its
 * left edge from getPosition and keeps the current box in the shared mLeft, mRight, mTop and
 * mBottom fields, and horizontal scrolling is disabled.
 */
package com.quarovio.android.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class AutoNextLineLayoutManager extends LinearLayoutManager {
    boolean isGroupsLayout=false;
    boolean isShowAll=false;
    private class Position {
        int left;
        int top;
        int right;
        int bottom;
    }
    Context context;
    int displayWidth;
    public AutoNextLineLayoutManager(Context context,int displayWidth) {
        super(context);
        this.context = context;
        this.displayWidth = displayWidth;

    }

    public void setGroupsLayout() {
        this.isGroupsLayout = true;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Group layouts size items to their content so several share a row; otherwise each item
        // spans the parent width.
        return isGroupsLayout?
                new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                :new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (!isShowAll) {
            super.onLayoutChildren(recycler, state);
        } else {
            // Children are re-added in adapter order, so child index i is item i, which
            // getPosition relies on.
            detachAndScrapAttachedViews(recycler);

            // 根据当前屏幕宽度自适应排列Item
            int mWidth = displayWidth, mY = 0;
            Log.e("displayWidth==", displayWidth + "");
            mLeft = 0;
            mRight = 0;
            mTop = 5;
            mBottom = 0;
            View view;
            int childw, childh, lastFullItemPosition = 0;
            for (int i = 0; i < getItemCount(); i++) {
                view = recycler.getViewForPosition(i);
                addView(view);
                measureChildWithMargins(view, 0, 0);
                childw = getDecoratedMeasuredWidth(view);
                childh = getDecoratedMeasuredHeight(view);
                Log.e("childw=======", childw + "");
                Position position = new Position();

                // i - lastFullItemPosition is the item's index within the current row: a row
                // starting at item 4 gives item 6 index 2.
                mLeft = getPosition(i - lastFullItemPosition, i);
                mRight = mLeft + getDecoratedMeasuredWidth(view);

                // The 30 pixel margin wraps an item early: with displayWidth 1080, an item whose
                // right edge (left padding and gaps included) reaches 1050 moves to the next line.
                if (mRight + 30 >= mWidth) {
                    // The new row top is the previous row top plus this item's height plus 5, and
                    // the item restarts at left 0, not at the padding.
                    mY += childh;
                    lastFullItemPosition = i;
                    mLeft = 0;
                    mRight = mLeft + getDecoratedMeasuredWidth(view);
                    mTop = mY + 5;
                }

                mBottom = mTop + getDecoratedMeasuredHeight(view);
                mY = mTop;


                position.left = mLeft;
                // The top sits 3 pixels below the row top while the bottom stays at row top plus
                // measured height.
                position.top = mTop + 3;
                position.right = mRight;
                position.bottom = mBottom;
                layoutDecorated(view, position.left, position.top, position.right, position.bottom);
            }

        }
    }

    int mLeft, mRight, mTop, mBottom;
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return isShowAll ? 0 : super.scrollHorizontallyBy(dx, recycler, state);
    }

    public int getPosition(int IndexInRow, int childIndex) {
        // Adds each earlier row item's measured width and an 8 pixel gap to the left padding: with
        // padding 0 and widths 100 and 120, the third item starts at 236.
        return IndexInRow > 0
                ? getPosition(IndexInRow - 1, childIndex - 1) + getChildAt(childIndex - 1).getMeasuredWidth() + 8
                : getPaddingLeft();
    }
    public void setShowAll() {
        // Toggles rather than sets, so a second call restores linear layout.
        isShowAll = !isShowAll;
    }

}
