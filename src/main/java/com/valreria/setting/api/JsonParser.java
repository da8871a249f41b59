/*
 * Turns JSON array text into model lists: each method parses the whole text as one array and
 * builds one model per element, keeping array order. An element that is not an object makes
 * getJSONObject throw, so one bad element fails the whole list, and "[]" gives an empty list.
 */
package com.valreria.setting.api;

import com.valreria.setting.model.BuyItem;
import com.valreria.setting.model.OrderItem;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the cart (pref_jsonbuy) and an order's line items. Text that is not a JSON array
 * ("null", "") throws JSONException.
 */
public class JsonParser {

    public static List<BuyItem> parseBuyItems(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<BuyItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(new BuyItem(array.getJSONObject(i)));
        }
        return items;
    }

    public static List<OrderItem> parseOrderItems(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<OrderItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(new OrderItem(array.getJSONObject(i)));
        }
        return items;
    }
}
