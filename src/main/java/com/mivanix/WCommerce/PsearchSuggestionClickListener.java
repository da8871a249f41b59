/*
 * Fills the search field with the text of the tapped suggestion row and submits it. The cast to
 * TextView holds because SearchAdapter builds every row as a TextView.
 */
package com.mivanix.WCommerce;

import android.view.View;
import android.widget.TextView;

import com.mivanix.searchview.SearchAdapter;

/** Searches the tapped suggestion. */
class PsearchSuggestionClickListener implements SearchAdapter.OnItemClickListener {
    private final Act_Psearch act;

    PsearchSuggestionClickListener(Act_Psearch act) {
        this.act = act;
    }

    @Override
    public void onItemClick(View view, int position) {
        act.searchView.setQuery(((TextView) view).getText().toString());
    }
}
