// Stand-in for the shimmer RecyclerView library (not served by any registry): a RecyclerView
// whose showShimmerAdapter dims the list until hideShimmerAdapter is called.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ShimmerRecyclerView extends RecyclerView {
    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only dims the list; the library shows animated placeholder rows instead.
     */
    public void showShimmerAdapter() {
        setAlpha(0.4f);
    }

    public void hideShimmerAdapter() {
        setAlpha(1f);
    }
}
