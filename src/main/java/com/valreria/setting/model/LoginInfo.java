/*
 * Turns the stored login JSON into plain fields once, at construction. The JSON is kept so that
 * get can read other keys later, such as info, avatar and google_avatar. fromJson is the tolerant
 * entry point and never throws.
 */
package com.valreria.setting.model;

import android.content.Context;

import org.json.JSONObject;

/**
 * The logged-in user, from the login JSON in pref_infologin2.
 */
public class LoginInfo {
    JSONObject json;
    public int id;
    public String firstName, lastName, address, postcode, city, phone, email;

    public LoginInfo() {
        this(new JSONObject());
    }

    public LoginInfo(JSONObject json) {
        this.json = json;
        id = json.optInt("id");
        firstName = get("first_name");
        lastName = get("last_name");
        address = get("address");
        postcode = get("postcode");
        city = get("city");
        phone = get("phone");
        email = get("email");
    }

    // Bad or empty JSON gives an empty LoginInfo.
    public static LoginInfo fromJson(String text) {
        try {
            return new LoginInfo(new JSONObject(text));
        } catch (Exception e) {
            return new LoginInfo();
        }
    }

    public String get(String key) {
        // isNull is true both for a missing key and for JSON null, so neither yields the text
        // "null"; both give "".
        return json.isNull(key) ? "" : json.optString(key);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        // With both names empty this returns a single space.
        return firstName + " " + lastName;
    }

    public String getInfo() {
        return get("info");
    }

    public String getAvatar() {
        return get("avatar");
    }

    // A Google login keeps the Google profile picture under "google_avatar"; without it the avatar.
    public String getGoogleAvatar(Context context) {
        String url = get("google_avatar");
        return url.equals("") ? getAvatar() : url;
    }
}
