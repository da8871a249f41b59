/*
 * Applies the order picked in the sort dialog to the product list screen's search request.
 */
package com.mivanix.WCommerce;

import app.order.form.SortDialogFragment;
import com.valreria.setting.model.SortOptions;

/**
 * A chosen order reloads the list from page 1 in that order and shows its title.
 */
class SortDialogListener implements SortDialogFragment.SortListener {
    private final Act_Plist act;

    SortDialogListener(Act_Plist act) {
        this.act = act;
    }

    @Override
    public void onCancel() {
        // The list keeps its order.
    }

    @Override
    public void onSortSelected(String order) {
        act.searchRequest.sort = order;
        act.sortValueView.setText(SortOptions.getTitle(act, order));
        // The page number and the list are reset before loading, so the new page goes into an
        // empty list and the scroll check counts from zero. Notifying first clears the old rows
        // from view.
        act.pageNumber = 0;
        act.products.clear();
        act.notifyAdapter();
        act.loadNextPage();
    }
}
