/*
 * Handles the settings request started by the main screen and writes the answer into that screen's
 * preferences.
 */
package com.mivanix.WCommerce;

import com.mivanix.Api.ApiConfig;
import com.valreria.setting.data.RequestTask;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop's settings from the server: stored as pref_jsonsetting, each top-level value also under
 * its own key; the feedback link goes to ApiConfig. Changed settings recreate the main screen. No
 * server or an answer that is not JSON keeps the stored settings.
 */
class SettingsListener implements RequestTask.Listener {
    final Act_Main owner;

    SettingsListener(Act_Main owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String result) {
        JSONObject settings;
        try {
            settings = new JSONObject(result == null ? "" : result);
        } catch (JSONException e) {
            return;
        }
        // This is set on every answer that parses, even an unchanged one; a missing key falls back
        // to ApiConfig.defaultLink.
        ApiConfig.feedbackLink = settings.optString("feedback_link", ApiConfig.defaultLink);
        // result cannot be null here, because null already failed to parse above. The comparison
        // is on raw text, so the same settings with different spacing or key order still count as
        // changed.
        if (result.equals(owner.prefs.getString("pref_jsonsetting", ""))) {
            return;
        }
        owner.prefs.putString("pref_jsonsetting", result);
        for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString turns nested objects and arrays into their JSON text, so every key is
            // stored as a string.
            owner.prefs.putString(key, settings.optString(key));
        }
        // This comes last, after all the writes, so the recreated screen reads the new values.
        owner.recreate();
    }
}
