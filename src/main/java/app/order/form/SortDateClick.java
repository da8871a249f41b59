/*
 * Chooses date order, newest first, and ticks only the date radio; nothing is sent until select is
 * tapped.
 */
package app.order.form;

import android.view.View;

class SortDateClick implements View.OnClickListener {
    private final SortDialogFragment fragment;

    SortDateClick(SortDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SortPopularClick.select(fragment, fragment.dateRadio, "orderby=date&order=DESC");
    }
}
