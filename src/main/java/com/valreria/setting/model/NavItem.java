/*
 * Holds the fields of one menu entry as read from its JSON, with "" for any missing text.
 */
package com.valreria.setting.model;

import org.json.JSONObject;

/**
 * A menu entry: {"id":"12","title":"Shoes","image":"url","clickable":true}; id is a product id.
 */
public class NavItem {
    String id, title, image;
    boolean clickable;

    public NavItem(JSONObject json) {
        // optString turns a numeric id into its text, e.g. 12 into "12".
        this.id = json.optString("id");
        this.title = json.optString("title");
        this.image = json.optString("image");
        // An entry without "clickable" counts as clickable.
        this.clickable = json.optBoolean("clickable", true);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public boolean isClickable() {
        return clickable;
    }
}
