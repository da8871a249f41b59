/*
 * Gives every item the same offsets, converting the stored dp values to pixels with the display
 * density on each call.
 */
package com.valreria.setting.coustom;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same padding (in dp) around every item of a list.
 */
public class PaddingDecoration extends RecyclerView.ItemDecoration {
    int left, top, right, bottom;

    public PaddingDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float d = parent.getResources().getDisplayMetrics().density;
        // The cast truncates: 3 dp at density 1.5 is 4.5 and becomes 4 pixels.
        outRect.set((int) (left * d), (int) (top * d), (int) (right * d), (int) (bottom * d));
    }
}
