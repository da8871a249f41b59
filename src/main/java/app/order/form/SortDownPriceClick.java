/*
 * Sets the price order with order=ASC for the down-price radio and ticks only that radio;
 * SortSelectClick sends it.
 */
package app.order.form;

import android.view.View;

class SortDownPriceClick implements View.OnClickListener {
    private final SortDialogFragment fragment;

    SortDownPriceClick(SortDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SortPopularClick.select(fragment, fragment.downPriceRadio, "orderby=price&order=ASC");
    }
}
