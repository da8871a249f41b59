package com.valreria.setting.features;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureFlags {

    // Looks up a boolean flag in a section of the built-in feature set; returns defaultValue when it is absent.
    public static Boolean getFlag(String section, String flag,Boolean defaultValue) {
        // Only a "features" section exists, so any other section returns defaultValue.
        String _featureFlags = "{\"features\":{\"L-woo-b\":true,\"F-base-theme\":true,\"F-base-setting\":true,\"F-push\":true,\"F-wp-blog\":true,\"F-app-analytics\":true,\"F-sms-verification\":true,\"F-register\":true,\"F-deep-link\":true,\"F-woo\":true,\"F-woo-order\":true,\"F-woo-product-filter\":true,\"F-google-login\":true,\"F-woo-wallet\":true,\"F-woo-affiliate\":true,\"F-payment-gateway\":true,\"S-add6month\":true,\"A-ios\":true}}";
        try {
            // Parsed again on every call; nothing is cached.
            JSONObject Json = new JSONObject(_featureFlags);
            // A missing key or non-boolean value throws here, leaving defaultValue unchanged.
            defaultValue = Json.getJSONObject(section).getBoolean(flag);
        } catch (
                JSONException e) {

            e.printStackTrace();
        }
        return defaultValue;
    }
}
