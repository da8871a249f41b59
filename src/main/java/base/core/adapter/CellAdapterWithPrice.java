/*
 * Adds product-cell behaviour on top of CellAdapter. A tap on the cell opens the product, and a
 * buy button is labelled with how many units of that product the stored cart holds. Every bind
 * reads the cart string from preferences again and parses it. The quantities of all entries whose
 * product id matches are summed. Tapping buy either sends the product to its screen or adds one
 * unit through AddToBasketDialog.addToCart. It then updates the optional badge and calls
 * notifyDataSetChanged, so every cell reads the cart again and its label refreshes.
 */
package base.core.adapter;

import android.content.Context;
import android.view.View;

import com.member.app.R;
import com.valreria.setting.api.JsonParser;
import com.valreria.setting.config.SettingsPrefs;
import com.valreria.setting.coustom.AddToBasketDialog;
import com.valreria.setting.coustom.CircularTextView;
import com.valreria.setting.model.BuyItem;
import com.valreria.setting.model.Product;
import com.valreria.setting.util.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * Product cells that open the product screen when tapped and carry an add-to-cart control
 * (showBuy) showing how many of the product the cart (pref_jsonbuy) holds. A product that
 * cannot go straight into the cart (variable, out of stock, no price, call for price) opens
 * the product screen instead; one that can goes in with AddToBasketDialog.addToCart.
 */
public class CellAdapterWithPrice extends CellAdapter {
    /**
     * Controls only the button's visibility; the click listener is attached whether or not the
     * button shows.
     */
    final boolean showBuy;
    /**
     * Null when the four-argument constructor is used; then only the cells refresh after an add.
     */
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
        int quantity = 0;
        try {
            // Matching entries are summed rather than taking the first, e.g. two entries for the
            // same id with quantities 2 and 3 give a label of 5.
            for (BuyItem item : JsonParser.parseBuyItems(new AppPreferences(context).getString("pref_jsonbuy", "[]"))) {
                quantity += item.getProductId() == product.getId() ? item.getQuantity() : 0;
            }
        } catch (JSONException e) {
            // a cart that does not parse holds none of it
        }
        // A quantity of zero shows the add text instead of "0".
        holder.buy.setText(quantity == 0 ? context.getString(R.string.list_add) : String.valueOf(quantity));
        holder.buy.setOnClickListener(v -> addToCart(product));
    }

    void addToCart(Product product) {
        String callToPrice = new SettingsPrefs(context).getString("calltoprice_price", "");
        // Only a price state of 0 adds directly; variable products and every other state open the
        // product screen. The stored call-to-price value defaults to "".
        if (product.getType().equals(Product.TYPE_VARIABLE) || product.getPriceState(callToPrice) != 0) {
            openProduct(context, product);
            return;
        }
        JSONArray cart = AddToBasketDialog.addToCart(context, product, null, 1);
        if (badge != null) {
            badge.setVisibility(View.VISIBLE);
            // Shows the number of entries in the returned array, not the sum of their quantities.
            badge.setText(String.format("%d", cart.length()));
        }
        notifyDataSetChanged();
    }
}
