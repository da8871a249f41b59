/*
 * Opens the tapped search result by taking the product from searchResults at the row's position,
 * so that list must be the one the adapter shows.
 */
package com.mivanix.WCommerce;

import android.view.View;

import base.core.adapter.CellAdapter;
import base.core.listener.ItemTouchListener;

class PsearchItemClickListener implements ItemTouchListener.OnItemClickListener {
    private final Act_Psearch act;

    PsearchItemClickListener(Act_Psearch act) {
        this.act = act;
    }

    @Override
    public void onItemClick(View view, int position) {
        CellAdapter.openProduct(act, act.searchResults.get(position));
    }
}
