/*
 * Dialog listener that calls RegisterClick.proceed without saving; the which argument is ignored,
 * so any button it is attached to does the same.
 */
package app.order.form;

import android.content.DialogInterface;

/** "No" of confirmSave: continues to the payment step without saving the form. */
class SaveCancelClick implements DialogInterface.OnClickListener {
    final OrderInfoFragment owner;

    SaveCancelClick(OrderInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RegisterClick.proceed(owner);
    }
}
