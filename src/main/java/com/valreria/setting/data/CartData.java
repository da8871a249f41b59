/*
 * Adds checkout-form getters to Address over the same JSON object, reading through the same
 * null-safe get; getAddress returns the street line, and getShippingJson returns the whole object,
 * including email and note.
 */
package com.valreria.setting.data;

import org.json.JSONObject;

/**
 * The checkout form of pref_shipingmeta: the order's billing form (an Address) plus "email" and
 * the buyer's "customer_note".
 */
public class CartData extends Address {

    public CartData(JSONObject json) {
        super(json);
    }

    public String getAddress() {
        return getStreet();
    }

    public String getEmail() {
        return get("email");
    }

    public String getCustomerNote() {
        return get("customer_note");
    }

    // The whole form as JSON text (the order's billing and shipping address).
    public String getShippingJson() {
        return json.toString();
    }
}
