/*
 * Reads one product attribute, joining its options into a single display string and turning the
 * visible flag into 1 or 0.
 */
package com.valreria.setting.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A product attribute: {"name":"Colour","options":["Red","Blue"],"visible":true,"variation":true}.
 */
public class ProductAttribute {
    String name;
    String value = "";
    int visible;

    public ProductAttribute(JSONObject json) {
        this.name = json.optString("name");
        JSONArray options = json.optJSONArray("options");
        for (int i = 0; options != null && i < options.length(); i++) {
            // With no "options" array the value stays "", and a single option is used as it is.
            value += (i > 0 ? ", " : "") + options.optString(i);
        }
        // A missing "visible" counts as shown.
        this.visible = json.optBoolean("visible", true) ? 1 : 0;
    }

    public String getName() {
        return name;
    }

    // The options joined with ", ".
    public String getValue() {
        return value;
    }

    // 1 when shown on the product page, else 0.
    public int getVisible() {
        return visible;
    }
}
