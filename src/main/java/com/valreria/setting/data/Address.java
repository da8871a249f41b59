/*
 * Read-only view over an address JSON object: each getter reads one key through get, which turns a
 * missing or null value into "". The static helpers format the country and the state for display.
 */
package com.valreria.setting.data;

import android.content.Context;

import org.json.JSONObject;

import java.util.Locale;

/**
 * An order's billing address: {"first_name","last_name","country","state","city","address_1",
 * "postcode","phone","email"}.
 */
public class Address {
    JSONObject json;

    public Address(JSONObject json) {
        this.json = json;
    }

    String get(String key) {
        // optString alone would give the text "null" for a JSON null, which is why isNull is
        // checked first.
        return json.isNull(key) ? "" : json.optString(key);
    }

    public String getFirstName() {
        return get("first_name");
    }

    public String getLastName() {
        return get("last_name");
    }

    public String getCountry() {
        return get("country");
    }

    public String getState() {
        return get("state");
    }

    public String getCity() {
        return get("city");
    }

    public String getStreet() {
        return get("address_1");
    }

    public String getPostcode() {
        return get("postcode");
    }

    public String getPhone() {
        return get("phone");
    }

    // A country code ("IR") as its name in the app's language; other text as it is.
    public static String getCountryName(Context context, String country) {
        // Only two-letter text is treated as a country code; anything else, including "", is
        // returned unchanged.
        if (country.length() != 2) {
            return country;
        }
        return new Locale("", country).getDisplayCountry(context.getResources().getConfiguration().locale);
    }

    // The shop stores the state's name, so it is shown as it is.
    public static String getStateName(Context context, String state) {
        return state;
    }
}
