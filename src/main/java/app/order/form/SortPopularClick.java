/*
 * Sets popularity order for the popular radio, and holds the select helper that every sort option
 * click uses to set the dialog's sortOrder and its radios.
 */
package app.order.form;

import android.view.View;

import com.rey.material.widget.RadioButton;

class SortPopularClick implements View.OnClickListener {
    private final SortDialogFragment fragment;

    SortPopularClick(SortDialogFragment fragment) {
        this.fragment = fragment;
    }

    // Sets the order and leaves only the given radio checked.
    static void select(SortDialogFragment f, RadioButton radio, String order) {
        // sortOrder is read only when select is tapped, in SortSelectClick.
        f.sortOrder = order;
        // Comparing by identity ticks the passed radio and unticks the other four, so at most one
        // of the five stays ticked.
        for (RadioButton r : new RadioButton[]{f.popularRadio, f.dateRadio, f.upPriceRadio, f.downPriceRadio, f.sellingRadio}) {
            r.setChecked(r == radio);
        }
    }

    @Override
    public void onClick(View v) {
        select(fragment, fragment.popularRadio, "orderby=popularity&order=DESC");
    }
}
