/*
 * Wraps one entry of the settings JSON's "menus" array. parseList splits the array into MenuConfig
 * objects, and getItems turns each menu's "items" into NavItem objects on demand, building a new
 * list on each call.
 */
package com.valreria.setting.model;

import android.content.Context;
import android.util.TypedValue;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu of the settings JSON ("menus"): position 1 right drawer, 2 left drawer, 3/4 fab menu.
 */
public class MenuConfig {
    int position;
    boolean header;
    public String headerImage;
    JSONArray items;

    public MenuConfig(JSONObject json) {
        this.position = json.optInt("position");
        this.header = json.optBoolean("header");
        this.headerImage = json.optString("header_image");
        // This is null when the menu has no "items" array; getItems then returns an empty list.
        this.items = json.optJSONArray("items");
    }

    // The "menus" of the settings JSON; bad JSON or no menus gives an empty list.
    public static List<MenuConfig> parseList(String settingsJson) {
        List<MenuConfig> list = new ArrayList<>();
        try {
            JSONArray menus = new JSONObject(settingsJson).getJSONArray("menus");
            for (int i = 0; i < menus.length(); i++) {
                list.add(new MenuConfig(menus.getJSONObject(i)));
            }
        } catch (Exception e) {
            // Entries parsed before the failure stay in the returned list.
            e.printStackTrace();
        }
        return list;
    }

    public static float dpToPx(Context context, float dp) {
        // Scales by the screen density, e.g. 16 dp on a density of 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public int getPosition() {
        return position;
    }

    public boolean hasHeader() {
        return header;
    }

    public List<NavItem> getItems(Context context) {
        List<NavItem> list = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            list.add(new NavItem(items.optJSONObject(i)));
        }
        return list;
    }
}
