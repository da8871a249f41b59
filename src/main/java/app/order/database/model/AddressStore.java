/*
 * Saves and reads the checkout form fields as strings in the private order_form SharedPreferences,
 * one key per field. Each setter writes through apply, so the disk write is asynchronous while a
 * read right after already sees the new value in memory.
 */
package app.order.database.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The checkout form as last saved, kept in its own SharedPreferences file.
 */
public class AddressStore {
    final SharedPreferences prefs;

    public AddressStore(Context context) {
        prefs = context.getSharedPreferences("order_form", Context.MODE_PRIVATE);
    }

    String get(String key) {
        // A field that was never saved reads as an empty string, never null.
        return prefs.getString(key, "");
    }

    void set(String key, String value) {
        // Each set opens its own editor, so saving all eight fields makes eight separate apply
        // calls.
        prefs.edit().putString(key, value).apply();
    }

    public String getName() { return get("name"); }
    public String getFamily() { return get("family"); }
    public String getEmail() { return get("email"); }
    public String getTel() { return get("tel"); }
    public String getState() { return get("state"); }
    public String getCity() { return get("city"); }
    public String getAddress() { return get("address"); }
    public String getPostcode() { return get("postcode"); }

    public void setName(String v) { set("name", v); }
    public void setFamily(String v) { set("family", v); }
    public void setEmail(String v) { set("email", v); }
    public void setTel(String v) { set("tel", v); }
    public void setState(String v) { set("state", v); }
    public void setCity(String v) { set("city", v); }
    public void setAddress(String v) { set("address", v); }
    public void setPostcode(String v) { set("postcode", v); }
}
