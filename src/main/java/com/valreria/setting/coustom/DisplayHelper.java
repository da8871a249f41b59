/*
 * Reads the app's language from preferences and applies it: getContext changes the context's
 * resource configuration in place, and the direction getters derive layout and text direction from
 * the same locale.
 */
package com.valreria.setting.coustom;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.valreria.setting.util.AppPreferences;

import java.util.Locale;

/**
 * Locale and direction of the app, from the pref "pref_lang" (default "fa", right-to-left).
 */
public class DisplayHelper {
    Context context;
    Locale locale;

    public DisplayHelper(Context context) {
        this.context = context;
        this.locale = new Locale(new AppPreferences(context).getString("pref_lang", "fa"));
    }

    // The same context, its resources switched to the app's locale when they differ.
    public Context getContext() {
        Resources res = context.getResources();
        Configuration conf = new Configuration(res.getConfiguration());
        // Only the language is compared, so a difference in region alone triggers no update; the
        // change is made on the Resources object itself, so later lookups through it use the new
        // locale.
        if (!locale.getLanguage().equals(conf.locale.getLanguage())) {
            conf.setLocale(locale);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
        return context;
    }

    public int getLayoutDirection() {
        return TextUtils.getLayoutDirectionFromLocale(locale);
    }

    public int getTextDirection() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR;
    }
}
