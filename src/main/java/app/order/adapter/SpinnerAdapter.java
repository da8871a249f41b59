/*
 * Text rows for a spinner in the app's typeface; the closed view and the drop-down rows both come
 * from getView.
 */
package app.order.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valreria.setting.util.AppPreferences;

import java.util.List;

/**
 * Rows of plain text (the layout's root is a TextView) in the app's font.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Activity activity, int layout, List<String> items) {
        super(activity, layout, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only when the layout's root is a TextView; any other root throws
        // ClassCastException.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTypeface(AppPreferences.getTypeface(getContext()));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows go through the same override, so they get the app's font too.
        return getView(position, convertView, parent);
    }
}
