/*
 * Holds one post method's id, location ids, title and price as strings. The four-argument
 * constructor leaves title as "" and price as "0"; the JSON constructor reads the ids through it,
 * then sets title and price, keeping "0" when price is missing.
 */
package com.valreria.setting.data;

import org.json.JSONObject;

/**
 * A post (shipping) method of the order review:
 * {"id":"post","title":"Post","price":"10","city_id":"1","state_id":"2","zone_id":"3"}.
 */
public class PaymentOption {
    String id;
    String title = "", price = "0";
    public String cityId, stateId, zoneId;

    public PaymentOption(String id, String cityId, String stateId, String zoneId) {
        this.id = id;
        this.cityId = cityId;
        this.stateId = stateId;
        this.zoneId = zoneId;
    }

    public PaymentOption(JSONObject json) {
        this(json.optString("id"), json.optString("city_id"), json.optString("state_id"), json.optString("zone_id"));
        this.title = json.optString("title");
        this.price = json.optString("price", "0");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
