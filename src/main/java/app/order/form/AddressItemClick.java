/*
 * Reads the SavedAddress stored as the tapped view's tag and passes it, with its id, to the
 * owner's selectAddress.
 */
package app.order.form;

import android.view.View;

import app.order.database.model.SavedAddress;

/** A tapped saved address (the cell's tag, set by AddressAdapter) fills the address fields. */
class AddressItemClick implements View.OnClickListener {
    final OrderInfoFragment owner;

    AddressItemClick(OrderInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // A view whose tag is not a SavedAddress makes this cast throw.
        SavedAddress item = (SavedAddress) view.getTag();
        owner.selectAddress(item, item.id);
    }
}
