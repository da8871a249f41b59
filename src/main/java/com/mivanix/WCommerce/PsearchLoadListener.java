/*
 * Receives a page of search results and puts it into the search screen's list and adapter. The
 * progress view stops in either case.
 */
package com.mivanix.WCommerce;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import base.core.data.ProductInfoLoader;
import com.valreria.setting.model.Product;

import java.util.List;

/**
 * Fills the result list of the search that created it: no result shows the alarm text, a
 * failure the internet-error snackbar.
 */
class PsearchLoadListener implements ProductInfoLoader.LoadListener {
    private final Act_Psearch act;
    private final List<Product> results;
    private final RecyclerView.Adapter adapter;

    PsearchLoadListener(Act_Psearch act) {
        this.act = act;
        // The list and the adapter are captured once, here, so a later change to the screen's
        // fields does not redirect this listener. The priced adapter is used when it exists.
        this.results = act.searchResults;
        this.adapter = act.cellAdapterWithPrice != null ? act.cellAdapterWithPrice : act.cellAdapter;
    }

    @Override
    public void onLoaded(List<Product> products) {
        act.progressView.stop();
        if (products == null) {
            act.showInternetError();
            return;
        }
        results.addAll(products);
        adapter.notifyDataSetChanged();
        // Unlike on the product list, the alarm follows this answer alone: an empty answer shows
        // it even when earlier results are still in the list.
        act.alarmText.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
