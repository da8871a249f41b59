/*
 * Copies a gateway's id and title out of the JSON once; a missing key becomes "", and later
 * changes to the JSON are not seen.
 */
package com.valreria.setting.data;

import org.json.JSONObject;

/**
 * A payment gateway of the order review: {"id":"zarinpal","title":"Online"}.
 */
public class OrderItem {
    String id, title;

    public OrderItem(JSONObject json) {
        this.id = json.optString("id");
        this.title = json.optString("title");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
