/*
 * Reads only the product id and quantity of one cart line from its JSON and ignores the other
 * fields.
 */
package com.valreria.setting.model;

import org.json.JSONObject;

/**
 * One cart line of pref_jsonbuy: {"product_id":12,"quantity":2,"variation_id":0,"name":"..","price":"100"}.
 */
public class BuyItem {
    int productId;
    int quantity;

    public BuyItem(JSONObject json) {
        this.productId = json.optInt("product_id");
        // An absent quantity counts as 1, and an absent product_id gives 0.
        this.quantity = json.optInt("quantity", 1);
    }

    public int getProductId() {
        return productId;
    }

    public int getQuantity() {
        return quantity;
    }
}
