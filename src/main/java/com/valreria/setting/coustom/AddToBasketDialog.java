/*
 * Shows a quantity dialog for one product and writes the chosen line into the stored cart. open
 * builds a spinner of the product's variations, hidden when there are none, and plus and minus
 * buttons that share the count field. The positive button passes the selected variation and count
 * to addToCart, then hands the stored cart text to the listener. addToCart merges the line into
 * pref_jsonbuy, saves, and then broadcasts.
 */
package com.valreria.setting.coustom;

import android.app.Activity;
import android.content.Context;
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
 * (addToCart).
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
        // Only variable products offer variations; other types get an empty array, so the spinner
        // stays hidden and no variation is passed.
        final JSONArray variations = product.getType().equals(Product.TYPE_VARIABLE)
                ? product.getVariations() : new JSONArray();
        List<String> names = new ArrayList<>();
        // Names are added in index order, so a spinner position is also the index of its variation
        // in variations.
        for (int i = 0; i < variations.length(); i++) {
            names.add(variationName(variations.optJSONObject(i)) + "  " + Product.formatPrice(
                    Double.parseDouble(variations.optJSONObject(i).optString("price", "0")), activity));
        }
        variationSpinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, names));
        variationSpinner.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
        View.OnClickListener step = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One handler serves both buttons: plus adds 1, any other view subtracts 1, and
                // Math.max keeps the count at least 1, so pressing minus at 1 leaves 1.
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
                        // With no variations the spinner has no valid selection, optJSONObject
                        // returns null for that index, and the product is added without a
                        // variation.
                        listener.addedToBasket(addToCart(activity, product,
                                variations.optJSONObject(variationSpinner.getSelectedItemPosition()), count).toString(), count);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Joins the values of the variation's "attributes" object in key order, separated by commas:
     * {"color":"red","size":"L"} gives "red, L".
     */
    static String variationName(JSONObject variation) {
        JSONObject attributes = variation.optJSONObject("attributes");
        String name = "";
        for (Iterator<String> keys = attributes.keys(); keys.hasNext(); ) {
            name += (name.isEmpty() ? "" : ", ") + attributes.optString(keys.next());
        }
        return name;
    }

    /**
     * Adds count of product (of variation, null for none) to the cart (pref_jsonbuy): a line of
     * the same product and variation gets the count added. Sends "basket-was-changed" and returns
     * the cart now stored. The product list's add-to-cart control uses it too.
     */
    public static JSONArray addToCart(Context context, Product product, JSONObject variation, int count) {
        AppPreferences prefs = new AppPreferences(context);
        JSONArray cart;
        try {
            // A stored cart that is not a JSON array is replaced by an empty one, and its old
            // lines are lost.
            cart = new JSONArray(prefs.getString("pref_jsonbuy", "[]"));
        } catch (JSONException e) {
            cart = new JSONArray();
        }
        // 0 stands for no variation, so a plain product matches only lines whose variation_id is 0
        // or missing.
        int variationId = variation == null ? 0 : variation.optInt("id");
        JSONObject line = null;
        for (int i = 0; i < cart.length(); i++) {
            JSONObject item = cart.optJSONObject(i);
            if (item != null && item.optInt("product_id") == product.getId() && item.optInt("variation_id") == variationId) {
                line = item;
            }
        }
        try {
            if (line == null) {
                // A new line starts at quantity 0 and is appended at once, so the step below adds
                // count to new and existing lines alike.
                line = new JSONObject()
                        .put("product_id", product.getId())
                        .put("quantity", 0)
                        .put("variation_id", variationId)
                        .put("name", product.getTitle() + (variation == null ? "" : " (" + variationName(variation) + ")"))
                        .put("price", variation == null ? product.getPrice() : variation.optString("price"));
                cart.put(line);
            }
            // line is the object held inside cart, so this update is part of the array saved
            // below; for example, quantity 2 plus count 3 stores 5.
            line.put("quantity", line.optInt("quantity") + count);
        } catch (JSONException e) {
            // put fails only for a null name or a non-finite number: none here
            throw new IllegalStateException(e);
        }
        prefs.putString("pref_jsonbuy", cart.toString());
        // The broadcast is sent after the save, so any receiver that reads pref_jsonbuy sees the
        // new cart.
        context.sendBroadcast(new Intent("basket-was-changed"));
        return cart;
    }
}
