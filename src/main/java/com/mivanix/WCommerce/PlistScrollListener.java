/*
 * Watches the product list's scrolling and starts the next page load on the list screen.
 */
package com.mivanix.WCommerce;

import android.support.v7.widget.RecyclerView;

/**
 * At the end of the list, asks for the next page once every page asked for so far came back
 * full (a short page is the last one).
 */
class PlistScrollListener extends RecyclerView.OnScrollListener {
    private final Act_Plist act;

    PlistScrollListener(Act_Plist act) {
        this.act = act;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // canScrollVertically(1) is false at the bottom. Example with perPage 20: after 2 pages,
        // 40 products pass (40 >= 40), while 35 means the second page was short and nothing more
        // is asked for. A null productLoader also stops loading.
        if (!recyclerView.canScrollVertically(1) && act.productLoader != null
                && act.products.size() >= act.pageNumber * act.searchRequest.perPage) {
            act.loadNextPage();
        }
    }
}
