package base.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.member.app.R;
import com.valreria.setting.config.SettingsPrefs;
import com.valreria.setting.coustom.CircularTextView;
import com.valreria.setting.model.Product;
import com.valreria.setting.util.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Product cells that open the product screen when tapped and carry an add-to-cart control
 * (showBuy) showing how many of the product the cart (pref_jsonbuy) holds. A product that
 * cannot go straight into the cart (variable, out of stock, no price, call for price) opens
 * the product screen instead.
 */
public class CellAdapterWithPrice extends CellAdapter {
    final boolean showBuy;
    final CircularTextView badge;

    public CellAdapterWithPrice(Context context, int layoutRes, List<Product> products, boolean showBuy) {
        this(context, layoutRes, products, showBuy, null);
    }

    public CellAdapterWithPrice(Context context, int layoutRes, List<Product> products, boolean showBuy, CircularTextView badge) {
        super(context, layoutRes, products);
        this.showBuy = showBuy;
        this.badge = badge;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        Product product = products.get(position);
        holder.itemView.setOnClickListener(v -> openProduct(context, product));
        holder.buy.setVisibility(showBuy ? View.VISIBLE : View.GONE);
        JSONObject line = findLine(readCart(), product.getId());
        holder.buy.setText(line == null ? context.getString(R.string.list_add) : String.valueOf(line.optInt("quantity", 1)));
        holder.buy.setOnClickListener(v -> addToCart(product));
    }

    JSONArray readCart() {
        try {
            return new JSONArray(new AppPreferences(context).getString("pref_jsonbuy", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    static JSONObject findLine(JSONArray cart, int productId) {
        for (int i = 0; i < cart.length(); i++) {
            JSONObject line = cart.optJSONObject(i);
            if (line != null && line.optInt("product_id") == productId) {
                return line;
            }
        }
        return null;
    }

    void addToCart(Product product) {
        String callToPrice = new SettingsPrefs(context).getString("calltoprice_price", "");
        if (product.getType().equals(Product.TYPE_VARIABLE) || product.getPriceState(callToPrice) != 0) {
            openProduct(context, product);
            return;
        }
        JSONArray cart = readCart();
        JSONObject line = findLine(cart, product.getId());
        try {
            if (line == null) {
                cart.put(new JSONObject().put("product_id", product.getId()).put("quantity", 1)
                        .put("variation_id", 0).put("name", product.getTitle()));
            } else {
                line.put("quantity", line.optInt("quantity", 1) + 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new AppPreferences(context).putString("pref_jsonbuy", cart.toString());
        context.sendBroadcast(new Intent("basket-was-changed"));
        if (badge != null) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(String.format("%d", cart.length()));
        }
        notifyDataSetChanged();
    }
}
