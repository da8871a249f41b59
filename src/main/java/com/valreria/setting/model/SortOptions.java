/*
 * Maps a sort query-string fragment to its localized title.
 */
package com.valreria.setting.model;

import android.content.Context;

import com.member.app.R;

/**
 * Titles of the product sort orders of the sort dialog.
 */
public class SortOptions {

    // An unknown sort order has no title ("").
    public static String getTitle(Context context, String sort) {
        // Matching is exact, so the same order written with its parameters swapped, such as
        // "order=DESC&orderby=date", gets no title.
        switch (sort) {
            // Price is the only field listed in both directions; the others sort descending only.
            case "orderby=popularity&order=DESC":
                return context.getString(R.string.core_sort_popular);
            case "orderby=date&order=DESC":
                return context.getString(R.string.core_sort_date);
            case "orderby=selling&order=DESC":
                return context.getString(R.string.core_sort_selling);
            case "orderby=price&order=DESC":
                return context.getString(R.string.core_sort_price_desc);
            case "orderby=price&order=ASC":
                return context.getString(R.string.core_sort_price_asc);
            default:
                return "";
        }
    }
}
