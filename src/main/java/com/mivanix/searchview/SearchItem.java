/*
 * Wraps one saved search text for the history and the suggestion list.
 */
package com.mivanix.searchview;

public class SearchItem {
    private final String text;

    public SearchItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
