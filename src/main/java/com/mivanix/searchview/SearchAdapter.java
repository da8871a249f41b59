/*
 * Holds a suggestion list that filter refills from the saved search history, and builds a plain
 * padded TextView for each row. A tap on a row goes to the single OnItemClickListener together
 * with the row's adapter position.
 */
package com.mivanix.searchview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Suggestions: the saved queries (SearchHistory) that contain the typed text. A tapped row is a
 * TextView holding the suggestion.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final SearchHistory history;
    private final Typeface typeface;
    private List<SearchItem> items;
    private OnItemClickListener listener;

    public SearchAdapter(Context context, List<SearchItem> items, Typeface typeface) {
        this.history = new SearchHistory(context);
        this.items = items;
        this.typeface = typeface;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the caller's list and refills it from history read fresh from preferences, so the
     * list passed in is changed in place. Matching is a case-insensitive substring test: "Sho"
     * matches "red shoes", and an empty query keeps every saved item.
     */
    void filter(String query) {
        items.clear();
        for (SearchItem item : history.getItems()) {
            if (item.getText().toLowerCase().contains(query.toLowerCase())) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 12dp is converted to pixels using the screen density, so the padding looks the same on
        // every screen; a density of 2 gives 24 px.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTypeface(typeface);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position).getText());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Holder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap that comes before any listener is set is ignored.
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
