/*
 * Thin wrapper over the default SharedPreferences. Each getter reads with the caller's default,
 * and each putter saves at once through apply. The static helpers read the font name under
 * pref_font and load that font from the assets.
 */
package com.valreria.setting.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

/**
 * The app's stored preferences (the default shared preferences). Colours are stored as hex
 * strings without '#'.
 */
public class AppPreferences {
    public static final boolean DEFAULT_LOGIN = false;
    SharedPreferences prefs;

    public AppPreferences(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        // apply returns before the write reaches disk, but later reads in the same process already
        // see the new value.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public String getColor(String key, String def) {
        return prefs.getString(key, def);
    }

    public static String getFontName(Context context) {
        return new AppPreferences(context).getString("pref_font", "iransans.ttf");
    }

    public static Typeface getTypeface(Context context) {
        // A new Typeface is created from assets/font/ on each call, so a font name without a
        // matching file makes this throw.
        return Typeface.createFromAsset(context.getAssets(), "font/" + getFontName(context));
    }
}
