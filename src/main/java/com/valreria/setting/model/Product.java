/*
 * Wraps a product's JSON. The first image and the attributes text are copied at construction, and
 * everything else is read from the JSON on each call, so toJsonString can write the products back
 * out unchanged. Text fields go through text, which gives "" for missing or null keys. Numbers go
 * through number, which gives 0 for text that does not parse. getPriceState and showPrice decide
 * how the price is shown from the price, regular_price and stock_status fields.
 */
package com.valreria.setting.model;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.member.app.R;
import com.valreria.setting.config.SettingsPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A shop product, read from the server's product JSON (WooCommerce-like). The JSON is kept, so
 * favourites can be stored back as JSON.
 */
public class Product {
    public static final String TYPE_VARIABLE = "variable";
    JSONObject json;
    /** First image url, "" when the product has none. */
    public String image;
    /** The "attributes" array as text, "" when absent. */
    public String attributesJson;

    Product(JSONObject json) {
        this.json = json;
        JSONArray images = json.optJSONArray("images");
        // optJSONObject(0) on an empty array gives null, so a product with no images gets "".
        JSONObject first = images == null ? null : images.optJSONObject(0);
        this.image = first == null ? "" : first.optString("src");
        JSONArray attributes = json.optJSONArray("attributes");
        this.attributesJson = attributes == null ? "" : attributes.toString();
    }

    public static Product fromJson(JSONObject json) {
        return new Product(json);
    }

    public static List<Product> parseList(String text) throws JSONException {
        JSONArray array = new JSONArray(text);
        List<Product> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws on an entry that is not an object, so one bad entry fails the
            // whole list.
            list.add(new Product(array.getJSONObject(i)));
        }
        return list;
    }

    public static String toJsonString(List<Product> products) {
        JSONArray array = new JSONArray();
        for (Product p : products) {
            // The kept JSON objects themselves are put back, so the output holds every field the
            // server sent.
            array.put(p.json);
        }
        return array.toString();
    }

    // A whole amount with grouping and the currency word, e.g. "1,750 Toman".
    public static String formatPrice(double amount, Context context) {
        DecimalFormat format = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
        // Math.round rounds halves up, e.g. 12345.5 is shown as "12,346". The US symbols keep the
        // comma grouping whatever the device locale.
        return format.format(Math.round(amount)) + " " + context.getString(R.string.core_currency);
    }

    // An image reference as a loadable url: trimmed, spaces encoded, "//host" given http.
    public static String toImageUrl(String src) {
        String url = src == null ? "" : src.trim().replace(" ", "%20");
        return url.startsWith("//") ? "http:" + url : url;
    }

    public static String getImageUrl(String src) {
        return toImageUrl(src);
    }

    String text(String key) {
        return json.isNull(key) ? "" : json.optString(key);
    }

    static double number(String text) {
        try {
            // Blank or non-numeric text such as "" or "free" gives 0. Callers pass results of
            // text, which are never null.
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getId() {
        return json.optInt("id");
    }

    public String getTitle() {
        return text("name");
    }

    public String getType() {
        return text("type");
    }

    public String getSku() {
        return text("sku");
    }

    public String getDescription() {
        return text("description");
    }

    public String getShortDescription() {
        return text("short_description");
    }

    public double getRating() {
        return number(text("average_rating"));
    }

    public String getStoreName() {
        JSONObject store = json.optJSONObject("store");
        return store == null ? "" : store.optString("name");
    }

    // The benefit of one unit ("benefit") times the quantity.
    public double getBenefit(int quantity) {
        // e.g. a benefit of "2.5" and a quantity of 4 give 10.0; a missing benefit gives 0.
        return number(text("benefit")) * quantity;
    }

    public List<String> getCategories() {
        List<String> names = new ArrayList<>();
        JSONArray array = json.optJSONArray("categories");
        for (int i = 0; array != null && i < array.length(); i++) {
            // Each entry is expected to be an object, and the names are kept in array order.
            names.add(array.optJSONObject(i).optString("name"));
        }
        return names;
    }

    public List<Integer> getRelatedIds() {
        List<Integer> ids = new ArrayList<>();
        JSONArray array = json.optJSONArray("related_ids");
        for (int i = 0; array != null && i < array.length(); i++) {
            // A non-numeric entry becomes 0.
            ids.add(array.optInt(i));
        }
        return ids;
    }

    public String getPrice() {
        return text("price");
    }

    // The "variations" array ([{"id":21,"attributes":{"Colour":"Brown"},"price":"150"}]), empty when absent.
    public JSONArray getVariations() {
        JSONArray array = json.optJSONArray("variations");
        return array == null ? new JSONArray() : array;
    }

    // Image urls; with none, the settings' default product image (when set).
    public List<String> getImages(Context context) {
        List<String> urls = new ArrayList<>();
        JSONArray array = json.optJSONArray("images");
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.optJSONObject(i).optString("src"));
        }
        // The default image is read from SettingsPrefs on each call and is added only when the
        // product lists no images.
        String def = new SettingsPrefs(context).getString("default_product_images", "");
        if (urls.isEmpty() && !def.equals("")) {
            urls.add(def);
        }
        return urls;
    }

    public List<ProductAttribute> parseAttributes(String text) {
        List<ProductAttribute> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                // A parse error keeps the attributes read so far and logs the stack trace.
                list.add(new ProductAttribute(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * -1 catalog (no price), 2 call for price (the price equals the calltoprice_price setting),
     * 1 out of stock, 0 purchasable.
     */
    public int getPriceState(String callToPriceValue) {
        String price = text("price").trim();
        // An empty price means catalog only. This check comes first, so such a product never
        // counts as out of stock.
        if (price.equals("")) {
            return -1;
        }
        // Prices are compared as numbers, so "100" matches "100.0". An empty setting turns the
        // call-for-price state off.
        if (!callToPriceValue.trim().equals("") && number(price) == number(callToPriceValue)) {
            return 2;
        }
        if (text("stock_status").equals("outofstock")) {
            return 1;
        }
        return 0;
    }

    // The price; a higher regular price is shown struck through before it.
    public void showPrice(Context context, TextView view) {
        String price = text("price");
        // A missing or unparsable regular price is 0, which never exceeds a real price, so only
        // the current price shows.
        double regular = number(text("regular_price"));
        if (price.trim().equals("")) {
            view.setText("");
        } else if (regular > number(price)) {
            String old = formatPrice(regular, context);
            SpannableString text = new SpannableString(old + "  " + formatPrice(number(price), context));
            // The span covers only the old price text, not the spaces or the new price.
            text.setSpan(new StrikethroughSpan(), 0, old.length(), 0);
            view.setText(text);
        } else {
            view.setText(formatPrice(number(price), context));
        }
    }
}
