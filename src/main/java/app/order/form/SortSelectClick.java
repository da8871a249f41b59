/*
 * Hands the dialog's current sortOrder to its listener and closes the dialog; if no option was
 * tapped, the dialog's starting sortOrder is sent.
 */
package app.order.form;

import android.view.View;

class SortSelectClick implements View.OnClickListener {
    private final SortDialogFragment fragment;

    SortSelectClick(SortDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onSortSelected(fragment.sortOrder);
        fragment.dismiss();
    }
}
