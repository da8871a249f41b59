/*
 * Saves the form through the owner and then calls RegisterClick.proceed; this order keeps the
 * stored form matching what goes into the shipping meta.
 */
package app.order.form;

import android.content.DialogInterface;

/** "Yes" of confirmSave: keeps the form in AddressStore, then continues to the payment step. */
class SaveConfirmClick implements DialogInterface.OnClickListener {
    final OrderInfoFragment owner;

    SaveConfirmClick(OrderInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.saveForm();
        RegisterClick.proceed(owner);
    }
}
