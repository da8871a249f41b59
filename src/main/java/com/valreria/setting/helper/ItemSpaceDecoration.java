/*
 * Adds space below each item and above only the first, so items are one space apart and the list
 * has that space at both ends; space 10 gives the first item 10 above and 10 below.
 */
package com.valreria.setting.helper;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A space (in pixels) below every item, and above the first one.
 */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
    int space;

    public ItemSpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
