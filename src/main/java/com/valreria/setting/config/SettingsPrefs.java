/*
 * Wraps the settings JSON in read-only lookups that never throw: the constructor falls back to an
 * empty object on any parse failure, and each getter returns its default for a missing key.
 */
package com.valreria.setting.config;

import android.content.Context;

import com.valreria.setting.util.AppPreferences;

import org.json.JSONObject;

/**
 * The shop's settings: one flat JSON object stored in pref_jsonsetting. Bad or missing JSON reads
 * as an empty object, so every lookup gives its default.
 */
public class SettingsPrefs {
    JSONObject json;

    public SettingsPrefs(Context context) {
        this(new AppPreferences(context).getString("pref_jsonsetting", ""));
    }

    public SettingsPrefs(String text) {
        try {
            json = new JSONObject(text);
        } catch (Exception e) {
            json = new JSONObject();
        }
    }

    public String getString(String key, String def) {
        // The isNull check is needed because optString turns a JSON null into the text "null"
        // instead of returning def.
        return json.isNull(key) ? def : json.optString(key, def);
    }

    // Accepts a number or a numeric string.
    public int getInt(String key, int def) {
        return json.optInt(key, def);
    }

    // True only for true, 1 or "1".
    public boolean isEnabled(String key) {
        Object v = json.opt(key);
        // String.valueOf covers both the number 1 and the string "1"; a stored 1.0 gives "1.0" and
        // so counts as false.
        return Boolean.TRUE.equals(v) || "1".equals(String.valueOf(v));
    }

    public String get(String key) {
        return getString(key, "");
    }

    public boolean get(String section, String key, boolean def) {
        JSONObject s = json.optJSONObject(section);
        return s == null ? def : s.optBoolean(key, def);
    }

    public String get(String section, String key, String def) {
        JSONObject s = json.optJSONObject(section);
        return s == null || s.isNull(key) ? def : s.optString(key, def);
    }
}
