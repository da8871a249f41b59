package com.valreria.setting.coustom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.member.app.R;
import com.valreria.setting.model.Product;
import com.valreria.setting.util.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Asks for a quantity (and the variation of a variable product) and adds that line to the cart
 * (pref_jsonbuy); a line of the same product and variation gets the quantity added.
 */
public class AddToBasketDialog {
    public interface Listener {
        // result: the cart JSON now stored; count: the quantity just added
        void addedToBasket(String result, int count);
    }

    final Activity activity;
    final Product product;
    final Listener listener;
    int count = 1;

    public AddToBasketDialog(Activity activity, Product product, Listener listener) {
        this.activity = activity;
        this.product = product;
        this.listener = listener;
    }

    public void open() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dlg_add_basket, null);
        ((TextView) view.findViewById(R.id.dlg_basket_title)).setText(product.getTitle());
        final TextView countText = (TextView) view.findViewById(R.id.dlg_basket_count);
        final Spinner variationSpinner = (Spinner) view.findViewById(R.id.dlg_basket_variation);
        final JSONArray variations = product.getType().equals(Product.TYPE_VARIABLE)
                ? product.getVariations() : new JSONArray();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < variations.length(); i++) {
            names.add(variationName(variations.optJSONObject(i)) + "  " + Product.formatPrice(
                    Double.parseDouble(variations.optJSONObject(i).optString("price", "0")), activity));
        }
        variationSpinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, names));
        variationSpinner.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
        View.OnClickListener step = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = Math.max(1, count + (v.getId() == R.id.dlg_basket_plus ? 1 : -1));
                countText.setText(String.valueOf(count));
            }
        };
        view.findViewById(R.id.dlg_basket_plus).setOnClickListener(step);
        view.findViewById(R.id.dlg_basket_minus).setOnClickListener(step);
        new AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton(R.string.product_add_basket, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        add(variations.optJSONObject(variationSpinner.getSelectedItemPosition()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    static String variationName(JSONObject variation) {
        JSONObject attributes = variation.optJSONObject("attributes");
        String name = "";
        for (Iterator<String> keys = attributes.keys(); keys.hasNext(); ) {
            name += (name.isEmpty() ? "" : ", ") + attributes.optString(keys.next());
        }
        return name;
    }

    void add(JSONObject variation) {
        AppPreferences prefs = new AppPreferences(activity);
        JSONArray cart;
        try {
            cart = new JSONArray(prefs.getString("pref_jsonbuy", "[]"));
        } catch (JSONException e) {
            cart = new JSONArray();
        }
        int variationId = variation == null ? 0 : variation.optInt("id");
        try {
            JSONObject line = null;
            for (int i = 0; i < cart.length(); i++) {
                JSONObject item = cart.getJSONObject(i);
                if (item.optInt("product_id") == product.getId() && item.optInt("variation_id") == variationId) {
                    line = item;
                }
            }
            if (line == null) {
                line = new JSONObject()
                        .put("product_id", product.getId())
                        .put("variation_id", variationId)
                        .put("name", product.getTitle() + (variation == null ? "" : " (" + variationName(variation) + ")"))
                        .put("price", variation == null ? product.getPrice() : variation.optString("price"));
                cart.put(line);
            }
            line.put("quantity", line.optInt("quantity") + count);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        prefs.putString("pref_jsonbuy", cart.toString());
        activity.sendBroadcast(new Intent("basket-was-changed"));
        listener.addedToBasket(cart.toString(), count);
    }
}
