/*
 * Reserves mSize pixels after each child in getItemOffsets, and onDraw then paints that gap with
 * mPaint. The gap sits below the item in a vertical list and to its right otherwise.
 */
package com.jalrilio.library.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of one color and size (px) after each item of a list, for both list orientations.
 */
public class DividerLine extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final Paint mPaint = new Paint();
    /**
     * Thickness in px of both the reserved gap and the painted band; it starts at 1.
     */
    private int mSize = 1;

    /**
     * @param orientation the list's, {@link LinearLayoutManager#VERTICAL} or HORIZONTAL
     */
    public DividerLine(int orientation) {
        mOrientation = orientation;
        mPaint.setColor(0xFF000000);
    }

    /**
     * Offsets are read during layout, so a new size moves items only after the next layout pass.
     */
    public void setSize(int size) {
        mSize = size;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is treated as horizontal. The last item gets a gap
        // as well.
        if (mOrientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, mSize);
        else outRect.set(0, 0, mSize, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Fills exactly the reserved gap: a child ending at y 100 with size 2 gets the band
            // from 100 to 102. The band spans the list's width inside its padding.
            if (mOrientation == LinearLayoutManager.VERTICAL)
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + mSize, mPaint);
            else
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + mSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
        }
    }
}
