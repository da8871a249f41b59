/*
 * Tells the sort dialog's listener that the sort was cancelled, then dismisses the dialog, in that
 * order.
 */
package app.order.form;

import android.view.View;

class SortCancelClick implements View.OnClickListener {
    private final SortDialogFragment fragment;

    SortCancelClick(SortDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onCancel();
        fragment.dismiss();
    }
}
