/*
 * Opens the product at the tapped row, taking it from the list screen's products at the same
 * position the adapter reports.
 */
package com.mivanix.WCommerce;

import android.view.View;

import base.core.adapter.CellAdapter;
import base.core.listener.ItemTouchListener;

class PlistItemClickListener implements ItemTouchListener.OnItemClickListener {
    private final Act_Plist act;

    PlistItemClickListener(Act_Plist act) {
        this.act = act;
    }

    @Override
    public void onItemClick(View view, int position) {
        CellAdapter.openProduct(act, act.products.get(position));
    }
}
