/*
 * Chooses selling order, descending, and ticks only the selling radio through
 * SortPopularClick.select; the choice is applied when select is tapped.
 */
package app.order.form;

import android.view.View;

class SortSellingClick implements View.OnClickListener {
    private final SortDialogFragment fragment;

    SortSellingClick(SortDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SortPopularClick.select(fragment, fragment.sellingRadio, "orderby=selling&order=DESC");
    }
}
