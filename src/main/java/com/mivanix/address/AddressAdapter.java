/*
 * Shows each saved address as "state - city" above the street line, parsing the JSON that
 * SavedAddress keeps. Every cell click goes to the one listener the caller supplies, which finds
 * the tapped address through the view tag. The caller's list is held, not copied, so changes to it
 * show only after a notify call.
 */
package com.mivanix.address;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.order.database.model.SavedAddress;

import com.member.app.R;
import com.valreria.setting.util.AppPreferences;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Strip of saved addresses. Each cell carries its SavedAddress as the view tag for the listener.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.Holder> {
    final ArrayList<SavedAddress> items;
    final Context context;
    final Activity activity;
    final View.OnClickListener listener;

    public AddressAdapter(ArrayList<SavedAddress> items, Context context, Activity activity, View.OnClickListener listener) {
        this.items = items;
        this.context = context;
        this.activity = activity;
        this.listener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.cell_address_txt);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell is inflated against the parent but not attached, as RecyclerView requires. The
        // typeface is set once per holder rather than on every bind.
        Holder holder = new Holder(activity.getLayoutInflater().inflate(R.layout.cell_address, parent, false));
        holder.text.setTypeface(AppPreferences.getTypeface(context));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SavedAddress item = items.get(position);
        try {
            AddressModel address = new AddressModel().fromJson(new JSONObject(item.getJson()));
            holder.text.setText(address.getState() + " - " + address.getCity() + "\n" + address.getAddress());
        } catch (JSONException e) {
            // A stored string that is not JSON leaves the cell blank, so it never shows the
            // address this recycled holder held before.
            holder.text.setText("");
        }
        // The tag and the listener are set on every bind because holders are reused for other
        // positions.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
