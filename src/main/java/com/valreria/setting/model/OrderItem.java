/*
 * Holds one order line's name, quantity and price as read from its JSON.
 */
package com.valreria.setting.model;

import org.json.JSONObject;

/**
 * A line item of an order: {"name":"..","quantity":2,"price":"90",..}.
 */
public class OrderItem {
    String name;
    int quantity;
    String price;

    public OrderItem(JSONObject json) {
        this.name = json.optString("name");
        this.quantity = json.optInt("quantity");
        // The price stays text and is "0" when absent; the quantity is 0 when absent.
        this.price = json.optString("price", "0");
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }
}
