package com.valreria.setting.data;

import org.json.JSONObject;

/**
 * The checkout form of pref_shipingmeta, in the order's billing form plus the buyer's note:
 * {"first_name","last_name","email","phone","country","state","city","address_1","postcode","customer_note"}.
 */
public class CartData {
    JSONObject json;

    public CartData(JSONObject json) {
        this.json = json;
    }

    String get(String key) {
        return json.isNull(key) ? "" : json.optString(key);
    }

    public String getFirstName() {
        return get("first_name");
    }

    public String getLastName() {
        return get("last_name");
    }

    public String getAddress() {
        return get("address_1");
    }

    public String getPostcode() {
        return get("postcode");
    }

    public String getCity() {
        return get("city");
    }

    public String getPhone() {
        return get("phone");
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
