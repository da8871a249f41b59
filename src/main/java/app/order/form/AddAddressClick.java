/*
 * Builds a JSON object from the form's state, city, address, postcode and phone, stores it under
 * OrderInfoFragment.addressKey through a new AddressDatabase, and then asks the owner to show its
 * addresses again.
 */
package app.order.form;

import android.view.View;

import app.order.database.AddressDatabase;

import com.member.app.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the address part of the form in AddressDatabase (under addressKey) and refreshes the strip.
 */
class AddAddressClick implements View.OnClickListener {
    final OrderInfoFragment owner;

    AddAddressClick(OrderInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Only the address field is required; the other fields may be stored empty.
        if (owner.addressEdit.getText().toString().trim().isEmpty()) {
            owner.addressEdit.setError(owner.getString(R.string.checkout_required));
            return;
        }
        String json;
        try {
            json = new JSONObject().put("state", owner.selectedState())
                    .put("city", RegisterClick.text(owner.cityEdit)).put("address", RegisterClick.text(owner.addressEdit))
                    .put("postcode", RegisterClick.text(owner.postcodeEdit)).put("tel", RegisterClick.text(owner.telEdit)).toString();
        } catch (JSONException e) {
            // A JSONException here is rethrown unchecked rather than handled.
            throw new IllegalStateException(e);
        }
        AddressDatabase db = new AddressDatabase(owner.context);
        // open must come before getDao().insert, because insert uses the database that open sets.
        db.open();
        db.getDao().insert(OrderInfoFragment.addressKey, json);
        // Closing releases this helper's connection; each click opens its own.
        db.close();
        owner.showAddresses();
    }
}
