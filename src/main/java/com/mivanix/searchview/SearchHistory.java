/*
 * Reads and writes the search history as one JSON string in a private preferences file.
 */
package com.mivanix.searchview;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Past queries, newest first and each once, kept as a JSON array of strings in their own
 * preferences file.
 */
public class SearchHistory {
    private final SharedPreferences prefs;

    public SearchHistory(Context context) {
        prefs = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    public List<SearchItem> getItems() {
        List<SearchItem> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString("items", "[]"));
            for (int i = 0; i < array.length(); i++) {
                items.add(new SearchItem(array.getString(i)));
            }
        } catch (JSONException e) {
            // A stored value that is not a valid array ends the read, but the items parsed so far
            // are still returned, so callers always get a list.
            e.printStackTrace();
        }
        return items;
    }

    public void addItem(SearchItem item) {
        // The new query goes first, followed by the older ones minus any equal text, so a repeated
        // query moves to the front: ["b","a"] plus "a" gives ["a","b"]. The match is
        // case-sensitive.
        JSONArray array = new JSONArray().put(item.getText());
        for (SearchItem old : getItems()) {
            if (!old.getText().equals(item.getText())) {
                array.put(old.getText());
            }
        }
        prefs.edit().putString("items", array.toString()).apply();
    }
}
