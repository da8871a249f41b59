/*
 * saveViewed puts the given product first, then copies the older entries in order, skipping any
 * with the same id, until the list holds MAX_VIEWED; for example, [A, B, C] becomes [B, A, C]
 * after viewing B. Any JSON failure leaves the stored list unchanged.
 */
package com.valreria.setting.data;

import android.content.Context;

import com.valreria.setting.util.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recently viewed products, kept in pref_jsonviewed as a JSON array of product JSON, newest
 * first, each id once, at most MAX_VIEWED.
 */
public class ProductStore {
    static final int MAX_VIEWED = 10;

    public static void saveViewed(Context context, String productJson) {
        AppPreferences prefs = new AppPreferences(context);
        try {
            JSONObject product = new JSONObject(productJson);
            JSONArray old = new JSONArray(prefs.getString("pref_jsonviewed", "[]"));
            JSONArray viewed = new JSONArray().put(product);
            // Stopping at MAX_VIEWED drops the oldest entries, so an eleventh distinct product
            // pushes out the last one.
            for (int i = 0; i < old.length() && viewed.length() < MAX_VIEWED; i++) {
                if (old.getJSONObject(i).optInt("id") != product.optInt("id")) {
                    viewed.put(old.getJSONObject(i));
                }
            }
            prefs.putString("pref_jsonviewed", viewed.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
