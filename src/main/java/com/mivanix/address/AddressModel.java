/*
 * Holds one address's five text fields, filled from JSON by fromJson. fromJson returns the same
 * object, so creating and parsing can be chained.
 */
package com.mivanix.address;

import org.json.JSONObject;

/**
 * One saved address, as stored in AddressDatabase:
 * {"state":..,"city":..,"address":..,"postcode":..,"tel":..}.
 */
public class AddressModel {
    public static boolean refreshNeeded = false;
    String state, city, address, postcode, tel;

    public AddressModel fromJson(JSONObject json) {
        // optString gives an empty string for a missing key, so an absent field reads as "" rather
        // than null.
        state = json.optString("state");
        city = json.optString("city");
        address = json.optString("address");
        postcode = json.optString("postcode");
        tel = json.optString("tel");
        return this;
    }

    public String getState() { return state; }
    public String getCity() { return city; }
    public String getAddress() { return address; }
    public String getPostcode() { return postcode; }
    public String getTel() { return tel; }
}
