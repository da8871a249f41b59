/*
 * Builds the parts of an order and the order itself as org.json objects. Callers parse stored text
 * with toJsonObject or parseJson, wrap the chosen post method with shippingLines, and pass
 * everything to buildOrder. A null from parseJson makes buildOrder leave that key out, because put
 * with a null value removes the key.
 */
package com.valreria.setting.api;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Builds the order JSON that the server reviews (POST orders/review) and creates (POST orders).
 */
public class OrderJson {

    /** The object in json; an empty object when json is empty or not an object. */
    public static JSONObject toJsonObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The object or array in json, or null when json is empty or bad (its key is then left out). */
    public static Object parseJson(String json) {
        try {
            // nextValue returns whatever value the text starts with, so scalar text such as "12"
            // or a bare word comes back as a Number or String rather than null.
            return new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONArray shippingLines(String cityId, String stateId, String zoneId) {
        try {
            return new JSONArray().put(new JSONObject().put("city_id", cityId).put("state_id", stateId).put("zone_id", zoneId));
        } catch (JSONException e) {
            // put fails only for a null key or a non-finite number, and neither can occur here, so
            // the checked exception is rethrown unchecked and callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject buildOrder(Context context, String customerId, JSONArray lineItems, JSONObject billing,
                                        JSONObject shipping, JSONArray shippingLines, String customerNote,
                                        String paymentMethod, String paymentMethodTitle, String shippingMethod,
                                        Object coupon, Object shippingMeta, String username, String password) {
        try {
            return new JSONObject().put("customer_id", customerId).put("line_items", lineItems)
                    .put("billing", billing).put("shipping", shipping).put("shipping_lines", shippingLines)
                    .put("customer_note", customerNote).put("payment_method", paymentMethod)
                    .put("payment_method_title", paymentMethodTitle).put("shipping_method", shippingMethod)
                    .put("coupon", coupon).put("shipping_meta", shippingMeta)
                    .put("username", username).put("password", password);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
