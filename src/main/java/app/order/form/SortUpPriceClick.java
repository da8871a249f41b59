/*
 * Sets the price order with order=DESC for the up-price radio and ticks only that radio;
 * SortSelectClick sends it.
 */
package app.order.form;

import android.view.View;

class SortUpPriceClick implements View.OnClickListener {
    private final SortDialogFragment fragment;

    SortUpPriceClick(SortDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SortPopularClick.select(fragment, fragment.upPriceRadio, "orderby=price&order=DESC");
    }
}
